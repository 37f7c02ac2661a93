// Stand-in for Mojang's logging helper (not available here); hands on to slf4j.
package com.mojang.logging;

public class LogUtils {
}
