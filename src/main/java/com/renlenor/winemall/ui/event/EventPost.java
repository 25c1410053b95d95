package com.renlenor.winemall.ui.event;

/**
 * Posted on the event bus to bring MainActivity back to the index tab.
 */
public class EventPost {
}
