package com.rd.yibao.common;

import com.rd.yibao.server.info.ConfigInfo;

/**
 * Keeps the configuration the server sent and stores it in AppSettings, where the screens read
 * the service phone, image domain and share texts.
 */
public class ConfigManager {

	private static ConfigManager instance;

	private ConfigInfo config;

	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void setConfig(ConfigInfo config) {
		this.config = config;
		AppSettings.getInstance().saveConfig(config);
	}
}
