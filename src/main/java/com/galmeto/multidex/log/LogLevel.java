/*
 * Four log severities with numeric levels 1 to 4; getValue maps a number back to its severity.
 */
package com.galmeto.multidex.log;

public enum LogLevel {
        DBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4);

        private int _level;
        LogLevel(int level) {
            _level =level;
        }

        public static LogLevel getValue(int level){
            for (LogLevel levelEnum : LogLevel.values()) {
                if (levelEnum.getLevel() == level)
                    return levelEnum;
            }
            // Any number outside 1 to 4 falls back to DBUG instead of failing.
            return DBUG;
        }

        public int getLevel() {
            return _level;
        }
    }
