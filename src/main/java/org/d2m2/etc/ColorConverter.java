/*
 * Simple XML converter for Color; read trims the text and parses it with Color.decode.
 */
package org.d2m2.etc;

import java.awt.Color;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Writes a colour as the text #RRGGBB.
 */
public class ColorConverter implements Converter<Color> {

    @Override
    public Color read(InputNode node) throws Exception {
        return Color.decode(node.getValue().trim());
    }

    @Override
    public void write(OutputNode node, Color color) throws Exception {
        // Drops alpha and zero-pads to six upper-case hex digits, so Color(0, 128, 255) writes
        // #0080FF.
        node.setValue(String.format("#%06X", color.getRGB() & 0xFFFFFF));
    }
}
