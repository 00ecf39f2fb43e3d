package com.sellatia.baidunetdisk.model;

/**
 * Receives the net-disk manager's events ("auth_success", "exit_login", ...) with their data.
 */
public interface EventListener {
    void onBaiduEvent(String message, Object data);
}
