// A small stand-in for the Matisse media picker (com.zhihu.matisse) written for this project: the thumbnail loader type.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
