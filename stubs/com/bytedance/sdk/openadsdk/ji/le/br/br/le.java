/*
 * Stand-in for the ad SDK's value type that o_2.br() returns (its classes can't be had here).
 */
package com.bytedance.sdk.openadsdk.ji.le.br.br;

public class le {
}
