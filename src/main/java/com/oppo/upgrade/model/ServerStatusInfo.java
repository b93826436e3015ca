/*
 * Plain holder for a server status code and its maintenance message.
 */
package com.oppo.upgrade.model;

/**
 * 服务器状态, 0 表示可用, 其他表示维护中
 */
public class ServerStatusInfo {
	public int server_status;
	public String maintain_msg;
}
