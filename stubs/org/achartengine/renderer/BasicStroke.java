/*
 * Stand-in for AChartEngine (org.achartengine), which no registry here serves: a line's stroke;
 * SOLID draws it unbroken.
 */
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke();
}
