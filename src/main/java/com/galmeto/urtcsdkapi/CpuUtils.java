/*
 * Reads CPU load on Android from kernel files under /proc and /sys. getCpuUsage picks a method by
 * SDK level: below Oreo it compares busy and idle jiffies from the aggregate line of /proc/stat
 * with a static baseline, and from Oreo on it sums the current core frequencies as a percentage of
 * the summed maximum frequencies. Per-process usage below Oreo compares this process's user plus
 * system jiffies with total jiffies, keeping the previous readings in instance fields. Each
 * sampler caches its result in static fields for one second.
 */
package com.galmeto.urtcsdkapi;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpuUtils {
    public static Map<String, CpuUtils> cpuInfoMap = new HashMap();
    private double o_pCpu;
    private double pCpu;
    private double o_aCpu;
    private double aCpu;
    private double processJiffies;
    /**
     * Previous system-wide idle and busy jiffy totals, static so every instance shares one
     * baseline; initCpu stays true until the first sample has stored them.
     */
    private static double o_idle = 0.0D;
    private static double o_cpu = 0.0D;
    private static boolean initCpu = true;

    /**
     * One-second cache for getCpuUsageUnderOreo: a call less than 1000 ms after the last computed
     * sample returns lastCpuUsage unchanged.
     */
    private static double lastCpuUsage;
    private static long lastCpuUsageGetMs;
    /**
     * Cache shared by getCpuFreqPercent (Oreo and later) and getProcessCpuUsageUnderOreo (below
     * Oreo); the SDK checks route each device to only one of them.
     */
    private static double lastProcessCpuUsage;
    private static long lastProcessCpuUsageGetMs;

    public CpuUtils() {
      this.initCpuData();
  }

    public static void closeRandomAccessFile(RandomAccessFile randomAccessFile) {
      if (randomAccessFile != null) {
          try {
              randomAccessFile.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
      }

  }

    public static void closeReader(Reader reader) {
      if (reader != null) {
          try {
              reader.close();
          } catch (IOException e) {
              e.printStackTrace();
          }
      }

  }

    /**
     * Divides BigDecimals built from the doubles' decimal strings, keeping scale digits and
     * truncating toward zero (mode 1 is ROUND_DOWN), e.g. div(200, 3, 2) gives 66.66; division by
     * zero is caught and yields 0.
     */
    public static double div(double v1, double v2, int scale) {
      BigDecimal b1 = new BigDecimal(Double.toString(v1));
      BigDecimal b2 = new BigDecimal(Double.toString(v2));

      try {
          return b1.divide(b2, scale, 1).doubleValue();
      } catch (Exception e) {
          e.printStackTrace();

          return 0.0D;
      }
  }

    /**
     * Returns one current frequency per core, walking cpu0, cpu1 and so on until a core directory
     * is missing.
     */
    public static List<Integer> getCpuCurFreq() {
      List<Integer> cpuFreqs = new ArrayList();
      FileReader fr = null;

        try {
            int cpuCore = 0;
            // a core with a cpufreq directory but no frequency file repeats the last value read
            Integer freq = 0;
            // A core without a cpufreq directory adds 0 and resets the carried value; an I/O error
            // ends the walk with the cores read so far, while an empty or non-numeric file throws
            // out of the method.
            while ((new File("/sys/devices/system/cpu/cpu" + cpuCore + "/")).exists()) {
                if (!(new File("/sys/devices/system/cpu/cpu" + cpuCore + "/cpufreq/")).exists()) {
                    freq = 0;
                    cpuFreqs.add(Integer.valueOf(0));
                } else if ((new File("/sys/devices/system/cpu/cpu" + cpuCore + "/cpufreq/scaling_cur_freq")).exists()) {
                    fr = new FileReader("/sys/devices/system/cpu/cpu" + cpuCore + "/cpufreq/scaling_cur_freq");
                    BufferedReader br = new BufferedReader(fr);
                    String text = br.readLine();
                    freq = Integer.valueOf(text.trim());
                    cpuFreqs.add(freq);
                    fr.close();
                } else {
                    cpuFreqs.add(freq);
                }
                ++cpuCore;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuFreqs;
    }

    /**
     * Sum of current core frequencies times 100 over the sum of maximum frequencies, e.g. two
     * cores at 1000000 and 1500000 with maxima of 2000000 each give 2500000*100.0/4000000 = 62.5.
     */
    private static double getCpuFreqPercent()
    {
        long currentMs = System.currentTimeMillis();
        if (currentMs - lastProcessCpuUsageGetMs < 1000){
            return lastProcessCpuUsage;
        }
        int curSum = 0;
        for (Integer integer : getCpuCurFreq()) {
            int freq = integer;
            curSum += freq;
        }
        int maxSum = 0;
        for (Integer integer : getCpuMaxFreq()) {
            int maxFreq = integer;
            maxSum += maxFreq;
        }
        lastProcessCpuUsage = curSum*100.0/maxSum;
        lastProcessCpuUsageGetMs = currentMs;
        return lastProcessCpuUsage;
    }

    /**
     * Same core walk as getCpuCurFreq but reading cpuinfo_max_freq, so both lists line up index by
     * index when both walks see the same core directories.
     */
    public static List<Integer> getCpuMaxFreq() {
      List<Integer> cpuFreqs = new ArrayList();
      FileReader fr = null;

        try {
            int cpuCore = 0;
            // a core with a cpufreq directory but no frequency file repeats the last value read
            Integer freq = 0;
            while ((new File("/sys/devices/system/cpu/cpu" + cpuCore + "/")).exists()) {
                if (!(new File("/sys/devices/system/cpu/cpu" + cpuCore + "/cpufreq/")).exists()) {
                    freq = 0;
                    cpuFreqs.add(Integer.valueOf(0));
                } else if ((new File("/sys/devices/system/cpu/cpu" + cpuCore + "/cpufreq/cpuinfo_max_freq")).exists()) {
                    fr = new FileReader("/sys/devices/system/cpu/cpu" + cpuCore + "/cpufreq/cpuinfo_max_freq");
                    BufferedReader br = new BufferedReader(fr);
                    String text = br.readLine();
                    freq = Integer.valueOf(text.trim());
                    cpuFreqs.add(freq);
                    fr.close();
                } else {
                    cpuFreqs.add(freq);
                }
                ++cpuCore;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuFreqs;
    }

    public static double getCpuUsage() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return getCpuUsageUnderOreo();
        } else {
            return getCpuFreqPercent();
        }
    }

    /**
     * Runs dumpsys cpuinfo through sh and returns its trimmed, non-blank lines joined with CRLF;
     * if starting or reading fails, whatever was collected, possibly an empty string, is returned.
     */
    public static String getCpuUsageByCmd() {
      BufferedReader reader = null;
      StringBuilder totalCpuData = new StringBuilder();
      Process process = null;
      try {
          process = Runtime.getRuntime().exec(new String[]{"sh", "-c", "dumpsys cpuinfo"});
          reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
          String line;
          while ((line = reader.readLine()) != null) {
              line = line.trim();
              if (!line.equals("")) {
                  totalCpuData.append(line);
                  totalCpuData.append("\r\n");
              }
          }
          // Waiting only after the output is drained keeps the child from blocking on a full pipe.
          try {
              process.waitFor();
          } catch (InterruptedException e) {
              e.printStackTrace();
          }
      } catch (IOException e) {
          e.printStackTrace();
      } finally {
          closeReader(reader);
          if (process != null) {
              process.destroy();
          }
      }
      return totalCpuData.toString();
    }

    private static double getCpuUsageUnderOreo() {
        double cpuUse = 0.0f;
        long currentMs = System.currentTimeMillis();
        if (currentMs - lastCpuUsageGetMs < 1000){
            return lastCpuUsage;
        }

        // The first call only records the baseline and returns 0, so a real value needs a later
        // call at least one second on; initCpu is cleared before reading, so a failed first read
        // leaves the baseline at zero.
        if (initCpu) {
            initCpu = false;
            RandomAccessFile reader = null;
            try {
                reader = new RandomAccessFile("/proc/stat", "r");
                String load = reader.readLine();
                // The aggregate line has two spaces after cpu, so index 1 is empty: 2 user, 3
                // nice, 4 system, 5 idle, 6 iowait, 7 irq, 8 softirq; busy time sums all but idle.
                String[] toks = load.split(" ");
                o_idle = Double.parseDouble(toks[5]);
                o_cpu = Double.parseDouble(toks[2]) + Double.parseDouble(toks[3]) + Double.parseDouble(toks[4]) + Double.parseDouble(toks[6]) + Double.parseDouble(toks[8]) + Double.parseDouble(toks[7]);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                closeRandomAccessFile(reader);
            }
        } else {
            RandomAccessFile reader = null;
            try {
                reader = new RandomAccessFile("/proc/stat", "r");
                String load = reader.readLine();
                String[] toks = load.split(" ");
                double idle1 = Double.parseDouble(toks[5]);
                double cpu1 = Double.parseDouble(toks[2]) + Double.parseDouble(toks[3]) + Double.parseDouble(toks[4]) + Double.parseDouble(toks[6]) + Double.parseDouble(toks[8]) + Double.parseDouble(toks[7]);
                // Usage is 100 times the busy delta over the total delta, e.g. busy 1000 to 1300
                // and idle 5000 to 5700 give 100*300/1000 = 30.0; it is clamped to 0..100, and a
                // zero total delta leaves 0.
                if (0.0 != (cpu1 + idle1 - (o_cpu + o_idle))){
                    cpuUse = div(100*(cpu1 - o_cpu), (cpu1 + idle1 - (o_cpu + o_idle)), 2);
                    if (cpuUse < 0) {
                        cpuUse = 0.0;
                    }
                    else if (cpuUse > 100) {
                        cpuUse = 100.0;
                    }
                }
                // The baseline advances on every successful read, so each result covers only the
                // interval since the previous computed sample.
                o_cpu = cpu1;
                o_idle = idle1;
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                closeRandomAccessFile(reader);
            }
        }
        lastCpuUsage = cpuUse;
        lastCpuUsageGetMs = currentMs;

        return cpuUse;
    }

    /**
     * 100 times the change in this process's user plus system jiffies over the change in total
     * jiffies since this instance's last sample; as the o_ fields start at 0, the first call
     * measures against all jiffies since boot.
     */
    private double getProcessCpuUsageUnderOreo() {
        double cpuRate = 0.0D;
        long currentMs = System.currentTimeMillis();
        if (currentMs - lastProcessCpuUsageGetMs < 1000){
            return lastProcessCpuUsage;
        }

        int myPid = android.os.Process.myPid();
        if (myPid >= 0) {
            String[] cpuInfos = this.getProcessCpuAction(myPid);
            if (cpuInfos != null) {
                this.pCpu = Double.parseDouble(cpuInfos[1]) + Double.parseDouble(cpuInfos[2]);
            }

            String[] actions = this.getCpuAction();
            if (actions == null) {
                // Returns without updating the cache or baselines when /proc/stat cannot be read.
                return 0.0D;
            }

            this.aCpu = 0.0D;

            // Starting at index 2 skips the cpu label and the empty token, so the total includes
            // idle time.
            for(int i = 2; i < actions.length; ++i) {
                this.aCpu += Double.parseDouble(actions[i]);
            }

            if (this.aCpu - this.o_aCpu != 0.0D) {
                cpuRate = div(100.0D * (this.pCpu - this.o_pCpu), this.aCpu - this.o_aCpu, 2);
                if (cpuRate < 0.0D) {
                    cpuRate = 0.0D;
                } else if (cpuRate > 100.0D) {
                    cpuRate = 100.0D;
                }
            }

            this.o_pCpu = this.pCpu;
            this.o_aCpu = this.aCpu;
        }

        this.processJiffies = this.pCpu;
        lastProcessCpuUsage = cpuRate;
        lastProcessCpuUsageGetMs = currentMs;
        return cpuRate;
    }

    private void initCpuData() {
      this.o_pCpu = 0.0D;
      this.pCpu = 0.0D;
      this.o_aCpu = 0.0D;
      this.aCpu = 0.0D;
    }

    /**
     * Returns the space-split first line of /proc/stat, or null if the file is missing or
     * unreadable; if reading fails, an array of seven nulls comes back.
     */
    public String[] getCpuAction() {
      String[] cpuInfos = new String[7];
      File cpuStat = new File("/proc/stat");
      if (!cpuStat.exists()) {
          return null;
      } else if (!cpuStat.canRead()) {
          return null;
      } else {
          BufferedReader reader = null;

          try {
              reader = new BufferedReader(new FileReader(cpuStat), 8192);
              String load = reader.readLine();
              if (load != null) {
                  cpuInfos = load.split(" ");
              }
          } catch (FileNotFoundException e) {
              e.printStackTrace();
          } catch (IOException e) {
              e.printStackTrace();
          }
          closeReader(reader);

          return cpuInfos;
      }
  }

    public long getJif() {
      return (long)this.processJiffies;
  }

    /**
     * Returns pid, utime and stime from /proc/<pid>/stat (split indices 1, 13 and 14), or nulls if
     * unreadable; the indices hold only when the command name contains no spaces.
     */
    public String[] getProcessCpuAction(int pid) {
      String path = "/proc/" + pid + "/stat";
      String[] cpuInfos = new String[3];
      File cpuStat = new File(path);
      if (cpuStat.exists() && cpuStat.canRead()) {
          BufferedReader reader = null;

          try {
              reader = new BufferedReader(new FileReader(cpuStat), 8192);
              String load = reader.readLine();
              if (load != null) {
                  String[] infos = load.split(" ");
                  cpuInfos[0] = infos[1];
                  cpuInfos[1] = infos[13];
                  cpuInfos[2] = infos[14];
              }
          } catch (IOException e) {
              e.printStackTrace();
          }
          closeReader(reader);
      }

      return cpuInfos;
  }

    /**
     * From Oreo on this always returns 0.
     */
    public double getProcessCpuUsage() {
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          return this.getProcessCpuUsageUnderOreo();
      } else {
          return 0;
      }
  }

}
