/*
 * Carries one token string in a public field, with no accessors.
 */
package com.dradenex.TV.bean;

public class RtcToken {

   public String token;
}
