/*
 * Carries one rendered chart result: the image bytes, the HTML text, and the width and height, all
 * fixed at construction. getImageData returns the same array it was given, so any change to it is
 * shared.
 */
package com.alvilin.core.chart;

import java.io.Serializable;

/**
 * Data used for displaying a chart, both as image data and as HTML.
 */
public class ChartDisplayData implements Serializable {
  private final byte[] imageData;
  private final String htmlData;
  private final int width;
  private final int height;

  public ChartDisplayData(byte[] imageData, String htmlData, int width, int height) {
    this.imageData = imageData;
    this.htmlData = htmlData;
    this.width = width;
    this.height = height;
  }

  public byte[] getImageData() {
    return imageData;
  }

  public String getHtmlData() {
    return htmlData;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
