/*
 * Empty package-private class with no members or behavior.
 */
package com.ixlavik.zenvidex.lib.eventstrack;

class DSTrackAPIClosure {}
