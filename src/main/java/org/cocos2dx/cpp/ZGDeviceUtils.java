/*
 * Reads device facts from Build fields and from Linux /proc and /sys files: total memory, brand,
 * model, CPU count, top CPU and GPU clock, and a digest of the cpuinfo hardware line. The
 * file-based probes catch their I/O errors and fall back to 0, -1, an empty string or Runtime's
 * processor count. getMaxCpuFrequence takes its count of per-CPU files from getNumberOfProcessors,
 * and both frequency probes parse with _toInt.
 */
package org.cocos2dx.cpp;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZGDeviceUtils {

	// 获取设备的内存大小
	public static int getDeviceMemory() {
		// Only the second whitespace-separated field of the first /proc/meminfo line is used:
		// "MemTotal:  2048000 kB" gives 2048000, which divided by 1024 and rounded up returns
		// 2000. A read failure returns 0.
		String result = "";
		float res = 0;
		{
			try {
				FileReader fr = new FileReader("/proc/meminfo");
				BufferedReader br = new BufferedReader(fr, 8192);
				result = br.readLine().split("\\s+")[1];
				br.close();
				fr.close();
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
			res = Float.parseFloat(result) / 1024;
			if (res != 0.0f) {
				return (int) Math.ceil(res);
			}
		}

		return 0;
	}

	// 设备品牌
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	// 设备具体型号
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static int getNumberOfProcessors() {
		int nCPUNum = 0;
		if (Build.VERSION.SDK_INT < 17) {
			// by present

			RandomAccessFile RAFile = null;
			try {
				RAFile = new RandomAccessFile("/sys/devices/system/cpu/present",  "r");
				String value = RAFile.readLine();
				// Only the last character counts, so "0-3" gives 3 + 1 = 4 CPUs; a last character
				// outside '0' to '7' falls back to availableProcessors().
				char last = value.charAt(value.length() - 1);

				if (last >= '0' && last <= '7') {
					nCPUNum = (last - '0') + 1;
				} else {
					nCPUNum = Runtime.getRuntime().availableProcessors();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				nCPUNum = Runtime.getRuntime().availableProcessors();
			} catch (IOException e) {
				e.printStackTrace();
				nCPUNum = Runtime.getRuntime().availableProcessors();
			} finally {
				if (RAFile != null) {
					try {
						RAFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else
			nCPUNum = Runtime.getRuntime().availableProcessors();

		return nCPUNum;
	}

	public static int getMaxCpuFrequence() {
		// The loop reads cpu0 to cpu(n-1) for this count; a file that is missing or can't be read
		// is skipped, and the maximum comes from the files that were read.
		int nCPUCount = getNumberOfProcessors();
		int nFrequence = -1;

		for (int i = 0; i < nCPUCount; ++i) {

			String sFileName = "/sys/devices/system/cpu/cpu" + i
					+ "/cpufreq/cpuinfo_max_freq";
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(sFileName));
				String freqStr = reader.readLine();
				if (freqStr != null) {
					int freq = _toInt(freqStr);
					if (freq > nFrequence) {
						nFrequence = freq;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		// The value stays -1 when no file was read; otherwise it is divided by 1000, so 1800000
		// becomes 1800.
		if (nFrequence > 0) {
			nFrequence /= 1000;
		}
		return nFrequence;
	}

	// 获取GPU最大频率
	public static int getMaxGpuFrequence() {
		int nFrequence = 0;

		// Qualcomm's GPU
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(
					"/sys/class/kgsl/kgsl-3d0/max_gpuclk")));
			// A non-null first line ends the search, with its value divided by 1,000,000, so
			// 600000000 gives 600. A missing file or a null line falls through to the second
			// source.
			String freqStr = reader.readLine();
			if (freqStr != null) {
				nFrequence = _toInt(freqStr) / 1000000;
				return nFrequence;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// ARM's GPU
		try {
			reader = new BufferedReader(new FileReader(new File(
					"/sys/class/misc/mali0/device/dvfs_table")));
			String freqStr = reader.readLine();
			if (freqStr == null) {
				return -1;
			}
			// Each space-separated number on the first line is compared, and the largest divided
			// by 1,000,000 is returned; a null first line returns -1 at once.
			String[] freqStrs = freqStr.split(" ");
			int max = 0;
			for (int i = 0; i < freqStrs.length; ++i) {
				int n = _toInt(freqStrs[i]);
				if (n > max) {
					max = n;
				}
			}
			nFrequence = max / 1000000;
			return nFrequence;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return -1;
	}

	/**
	 * An optional leading '-' is taken first; each later char then adds c - '0' to ten times the
	 * running value, so "-250" gives -250 and "" gives 0. Every other char is assumed to be a
	 * digit, and large values wrap as Java int arithmetic does.
	 */
	private static int _toInt(String s) {
		int n = s.length();
		if (n <= 0) {
			return 0;
		}
		int negative = 0;
		int k = 0;

		if (s.charAt(0) == '-') {
			negative = 1;
			k = 1;
		}

		int value = 0;
		for (int i = k; i < n; ++i) {
			char c = s.charAt(i);
			value *= 10;
			value += c - '0';
		}
		if (negative == 1) {
			value = -value;
		}
		return value;
	}

	public static String getDeviceHardwareStringParsed() {
		String s = _getDeviceHardwareString();
		String strReturn = "";
		if (s == null) {
			return strReturn;
		}

		// Each digit run in a part yields "run@part from run on@whole part", and entries are
		// joined by "@@". For example, "hardware : mt6735 x12" gives
		// "6735@6735@mt6735@@12@12@x12"; parts without digits add nothing.
		String parts[] = s.split(" +");

		for (int i = 0; i < parts.length; ++i) {
			parts[i] = parts[i].replaceAll("[_\\- +]", "");
			Pattern numberpattern = Pattern.compile("\\d+");
			Matcher m = numberpattern.matcher(parts[i]);

			while (m.find()) {
				if (!strReturn.equals("")) {
					strReturn += "@@";
				}
				strReturn = strReturn + parts[i].substring(m.start(), m.end())
						+ "@" + parts[i].substring(m.start()) + "@" + parts[i];
			}
		}
		return strReturn;
	}

	/**
	 * Returns the first /proc/cpuinfo line containing "ardware", lowercased so that "Hardware"
	 * matches; if the end of the file is reached without a match, str is null.
	 */
	private static String _getDeviceHardwareString() {
		BufferedReader reader = null;
		String str = null;
		try {
			reader = new BufferedReader(new FileReader(new File(
					"/proc/cpuinfo")));

			while (true) {
				str = reader.readLine();
				if (str == null) {
					break;
				}
				str = str.toLowerCase();
				if (str.contains("ardware")) {
					return str;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}
}
