// Stand-in for the Smaato SDK's log levels (an ad service, not rebuilt).
package com.smaato.sdk.core.log;

public enum LogLevel { DEBUG, INFO, WARNING, ERROR }
