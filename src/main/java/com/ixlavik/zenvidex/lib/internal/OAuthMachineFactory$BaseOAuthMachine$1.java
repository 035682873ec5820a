package com.ixlavik.zenvidex.lib.internal;
