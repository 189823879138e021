package com.alibaba.wireless.security.open;

/**
 * Marker for every component SecurityManager hands out.
 */
public interface SecurityComponent {
}
