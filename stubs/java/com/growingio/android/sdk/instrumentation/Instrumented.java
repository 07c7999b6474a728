/*
 * Stand-in for the GrowingIO marker annotation, which no registry serves: it only marks
 * methods that report to VdsAgent.
 */
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
