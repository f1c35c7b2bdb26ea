package com.u2020.sdk.sched.bridge;

/**
 * The delivery channel a request executor hands to its tasks; the executor drops it when it is
 * cleared or stopped, and requests delivered after that do not run. A cleared executor hands the
 * tasks made after the clear a new one.
 */
public final class Transporter {
}
