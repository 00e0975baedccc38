package com.dradenex.TV.call;

/**
 * Event: the order of the video categories changed.
 */
public class AlterVideoTypeEvent {
}
