/*
 * Describes an axis-aligned rectangle by its top-left corner and size in whole units.
 */
package com.dorvito.flashcorrect.basemodule.global;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "矩形区域")
public class Rectangle {
    /**
     * All four fields are primitive ints, so an unset rectangle reads as 0,0 with zero size.
     * Negative sizes are accepted unchecked, and the right edge is x + width, for example 10 + 25
     * = 35.
     */
    @ApiModelProperty(value = "左上角x")
    private int x;
    @ApiModelProperty(value = "左上角y")
    private int y;
    @ApiModelProperty(value = "宽度")
    private int width;
    @ApiModelProperty(value = "高度")
    private int height;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
