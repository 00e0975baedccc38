/*
 * Declares a class with no fields or methods, so only its type carries any information.
 */
package com.dradenex.TV.call;

public class RecommendLoadEvent {
}
