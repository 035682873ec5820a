/*
 * Empty base type with no members; InitConfig extends it.
 */
package com.calbedex.track.config;

public class ProguardObject {
}
