/*
 * A lazily created singleton that holds no state of its own; setConfig only hands the server's
 * ConfigInfo to AppSettings.saveConfig.
 */
package com.rd.yibao.common;

import com.rd.yibao.server.info.ConfigInfo;

/**
 * Stores the configuration the server sent in AppSettings, where the screens read the service
 * phone, image domain and share texts.
 */
public class ConfigManager {

	private static ConfigManager instance;

	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void setConfig(ConfigInfo config) {
		AppSettings.getInstance().saveConfig(config);
	}
}
