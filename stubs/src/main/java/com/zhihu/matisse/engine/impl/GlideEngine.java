// A small stand-in for the Matisse media picker (com.zhihu.matisse) written for this project (the system picker draws its own thumbnails).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
