/*
 * Holds one obstacle sprite: its centre position, its bitmap and a visibility flag that callers
 * set and read, and it can draw the bitmap at that position on a canvas.
 */
package com.ralmero.trafficlanecontrolfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Hurdle {
	private int x,y;
	public Paint bitmapPaint;
	public Matrix mat;
	private Bitmap hurdle;
	/**
	 * Starts true; draw does not check it, so callers decide whether to draw.
	 */
	public boolean show;
	
	public Hurdle(int dx,int dy,Bitmap dhurdle){
		x=dx;
		y=dy;
		hurdle=dhurdle;
		bitmapPaint=new Paint();
		mat=new Matrix();
		show=true;
	}
	public void setHurdleShow(boolean dshow){
		show=dshow;
	}
	public boolean getHurdleShow(){
		return show;
	}
	public void setX(int dx){
		x=dx;
	}
	public int getX(){
		return x;
	}
	public void setY(int dy){
		y=dy;
	}
	public int getY(){
		return y;
	}
	public void setHurdle(Bitmap dhurdle){
		hurdle=dhurdle;
	}
	public Bitmap getHurdle(){
		return hurdle;
	}
	
	/**
	 * Returns the same bitmap as getHurdle.
	 */
	public Bitmap getBitmap(){
		return hurdle;
	}
	// draws the bitmap centred on (x, y)
	public void draw(Canvas canvas){
		canvas.drawBitmap(hurdle, x-getBitmap().getWidth()/2, y-getBitmap().getHeight()/2, null);
	}
	
}
