/*
 * Nine anchor points in a three-by-three grid, passed to WatermarkHelper.watermark.
 */
package com.solderia.report_scheduler.mail;

public enum PlacementPosition {TOPLEFT, TOPCENTER, TOPRIGHT, MIDDLELEFT, MIDDLECENTER, MIDDLERIGHT, BOTTOMLEFT, BOTTOMCENTER, BOTTOMRIGHT}
