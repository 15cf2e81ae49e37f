/*
 * Checks ZGDeviceUtils' device facts against values the test reads itself from Build, the Java
 * runtime, and the /proc and /sys files of the machine running the test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZGDeviceUtilsTest {

	@Test
	public void deviceFactsComeFromBuildProcAndSys() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// The first line of /proc/meminfo is MemTotal in kB; e.g. 16384000 kB / 1024 is 16000 MB
		// after the ceiling, compared with a tolerance of 1.
		String memTotalKb = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).split("\\s+")[1];
		assertEquals(Math.ceil(Long.parseLong(memTotalKb) / 1024.0), ZGDeviceUtils.getDeviceMemory(), 1);
		assertEquals(ZGDeviceUtils.getDeviceMemory(), StatisticsUtils.getDeviceMemory());
		assertEquals(Build.BRAND, ZGDeviceUtils.getDeviceBrand());
		assertEquals(Build.MODEL, ZGDeviceUtils.getDeviceModel());
		int processors = Runtime.getRuntime().availableProcessors();
		assertEquals(processors, ZGDeviceUtils.getNumberOfProcessors());

		// If no cpufreq file can be read, -1 stays and is expected unchanged. Otherwise the
		// highest kHz value becomes MHz by integer division, e.g. 2400000 gives 2400.
		int maxKhz = -1;
		for (int i = 0; i < processors; i++) {
			File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
			if (file.canRead()) {
				maxKhz = Math.max(maxKhz, Integer.parseInt(Files.readAllLines(file.toPath()).get(0).trim()));
			}
		}
		assertEquals(maxKhz > 0 ? maxKhz / 1000 : maxKhz, ZGDeviceUtils.getMaxCpuFrequence());

		// Only whether a GPU clock is reported is checked, not its value; -1 is expected when
		// neither file can be read.
		boolean gpu = new File("/sys/class/kgsl/kgsl-3d0/max_gpuclk").canRead()
				|| new File("/sys/class/misc/mali0/device/dvfs_table").canRead();
		assertEquals(gpu, ZGDeviceUtils.getMaxGpuFrequence() != -1);

		String hardware = null;
		for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
			// Matching "ardware" in lower case finds a Hardware line whatever its case; only the
			// first such line is kept.
			if (hardware == null && line.toLowerCase().contains("ardware")) {
				hardware = line;
			}
		}
		String parsed = ZGDeviceUtils.getDeviceHardwareStringParsed();
		// A non-empty result is expected exactly when that line holds a digit, and it must then
		// start with digits followed by "@".
		assertEquals(hardware != null && hardware.matches(".*\\d.*"), !parsed.isEmpty());
		assertTrue(parsed.isEmpty() || parsed.matches("\\d+@.*"));
	}
}
