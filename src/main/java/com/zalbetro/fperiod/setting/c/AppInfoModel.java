/*
 * Holds an app's name, icon and link strings, each empty by default.
 */
package com.zalbetro.fperiod.setting.c;

class AppInfoModel {
    String name = "";
    String icon = "";
    String link = "";
}
