/*
 * Parses the config lines in one pass and collects the whole text on the way. It reports success
 * only when a positive send frequency and at least one address were found, and only then hands the
 * text to Config; the caller reads the parsed values through the getters.
 */
package com.alnonia.videotracker.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a config file: one "key=value" a line (a trailing ';' and quotes around the value are
 * allowed, lines starting with "//" are comments). Keys: samplingrate (percent, default 100),
 * sendfrequency (seconds) and address (a destination url, one line each).
 */
public class ConfigAnalysis {
	private List<String> _lines;
	private int _sampleRate = 100;
	private int _sendFrequency = 0;
	private List<String> _addrList = new ArrayList<String>();

	public ConfigAnalysis(List<String> lines) {
		_lines = lines;
	}

	/**
	 * @return true when the config names a send frequency and at least one address
	 */
	public boolean Analysis() {
		StringBuilder text = new StringBuilder();
		try {
			for (String raw : _lines) {
				text.append(raw).append('\n');
				String line = raw.trim();
				int eq = line.indexOf('=');
				// Lines with no '=' or with '=' first, and comment lines, are skipped but still
				// kept in the text.
				if (line.startsWith("//") || eq <= 0) {
					continue;
				}
				// Keys are lowercased, so SamplingRate = '30'; gives the key samplingrate and,
				// once the ';' and the quotes are gone, the value 30.
				String key = line.substring(0, eq).trim().toLowerCase();
				String value = line.substring(eq + 1).trim();
				if (value.endsWith(";")) {
					value = value.substring(0, value.length() - 1).trim();
				}
				if (value.length() >= 2 && (value.startsWith("\"") || value.startsWith("'"))) {
					value = value.substring(1, value.length() - 1);
				}
				if (key.equals("samplingrate")) {
					_sampleRate = Integer.parseInt(value);
				} else if (key.equals("sendfrequency")) {
					_sendFrequency = Integer.parseInt(value);
				} else if (key.equals("address") && value.length() > 0) {
					_addrList.add(value);
				}
			}
		} catch (NumberFormatException e) {
			// One bad number rejects the whole config, and Config's text is left as it was.
			return false;
		}
		if (_sendFrequency <= 0 || _addrList.isEmpty()) {
			return false;
		}
		Config.getInstance().setConfigText(text.toString());
		return true;
	}

	public int getSampleRate() {
		return _sampleRate;
	}

	public List<String> getAddrList() {
		return _addrList;
	}

	/** seconds */
	public int getSendFrequency() {
		return _sendFrequency;
	}
}
