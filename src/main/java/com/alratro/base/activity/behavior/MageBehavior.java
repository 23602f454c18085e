/*
 * Empty class with no fields or methods.
 */
package com.alratro.base.activity.behavior;

public class MageBehavior {

}
