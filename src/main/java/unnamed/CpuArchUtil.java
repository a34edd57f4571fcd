/*
 * Chooses a native-library flavour for this device from CPU text read out of procfs and sysfs, and
 * estimates the CPU's top speed. getAbi scans /proc/cpuinfo for feature words, getLibFileNames
 * turns the result into the two library names the download and lookup code use, and getMaxCpuFreq
 * reads the sysfs maximum with a BogoMIPS fallback. Every read spawns cat through runCommand, and
 * every failure is printed and swallowed, so callers always get a value.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class CpuArchUtil {

    /**
     * Within each family the most specific word is tested first, because contains matches
     * substrings: vfpv3d16 before vfpv3, and vfpv3 before vfp. An armv7 CPU with none of these
     * words keeps the armv5 default, as does any unrecognised or unreadable CPU.
     */
    public static String getAbi() {
        String lib = "armv5";

        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            String cmdResult = runCommand(args, "/system/bin");
            String result = cmdResult.toLowerCase();
            if (result.contains("armv7")) {
                if (result.contains("neon")) {
                    lib = "armv7_neon";
                } else if (result.contains("vfpv3d16")) {
                    lib = "armv7_nv";
                } else if (result.contains("vfpv3")) {
                    lib = "armv7_vfpv3";
                } else if (result.contains("vfp")) {
                    lib = "armv7_vfp";
                }
            } else if (result.contains("armv6")) {
                if (result.contains("vfp")) {
                    lib = "armv6_vfp";
                } else {
                    lib = "armv6";
                }
            }
            else if(result.contains("mips")) {
                lib = "mips";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lib;
    }

    public static String[] getLibFileNames() {
        String abi = getAbi();
        // getLibPaths keeps this order, so position 0 is always the ffmpeg library. For armv6_vfp
        // this gives libffmpeg_armv6_vfp.so and libPlayer_jni_armv6_vfp.so.
        String[] fileNames = new String[]{"libffmpeg_" + abi + ".so", "libPlayer_jni_" + abi + ".so"};
        return fileNames;
    }

    public static int getMaxCpuFreq() {
        String result = "";
        int max = 0;

        String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};

        try {
            result = runCommand(args, "/system/bin");
            result = result.trim();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean cmdFailed;
        try {
            max = Integer.parseInt(result);
            cmdFailed = false;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            cmdFailed = true;
        }

        // fall back to the BogoMIPS value when the max frequency can't be read
        if (cmdFailed || max == 0) {
            try {
                int p = 0;

                String[] cmd = {"/system/bin/cat", "/proc/cpuinfo"};
                String res = runCommand(cmd, "/system/bin");
                String[] arr = res.split("\n");
                // There is no break, so every BogoMIPS line is read and the last one wins.
                while (p < arr.length) {
                    String item = arr[p].trim();
                    if (item.startsWith("BogoMIPS")) {
                        result = item.substring(item.indexOf(":") + 1).trim();
                    }
                    ++p;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Scales by 1000 and truncates, so 38.40 becomes 38400; with no BogoMIPS line,
                // result still holds the earlier sysfs text and max keeps its earlier value.
                max = (int) (Float.parseFloat(result) * 1000);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        return max;
    }

    private static String runCommand(String[] args, String environment) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The working directory is set only when one is given, and stderr is merged into stdout so
        // error text comes back in the same string.
        ProcessBuilder process = new ProcessBuilder(new String[0]);
        process.command(args);
        if (environment != null) {
            process.directory(new File(environment));
        }
        process.redirectErrorStream(true);
        InputStream is = null;
        try {
            Process start = process.start();
            is = start.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                String s = new String(buffer, 0, read, "UTF-8");
                sb.append(s);
            }
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return sb.toString();
    }
}
