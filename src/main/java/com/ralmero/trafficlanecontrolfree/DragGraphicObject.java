/*
 * Models one car on an Android canvas. It holds the car's position, heading, speed and stop/wait
 * state, draws the car with an optional guide line and a marker bitmap, moves it each frame, and
 * tests it against hurdles and other cars with segment-intersection checks. A car either drives
 * straight along its lane or, while flgturn is set, steers toward the point (fx, fy); for a
 * straight car the map string and lane number pick the direction and the exit edge. update_physics
 * moves the car, and draw turns old_angle step by step toward angle, rebuilds the rotated bitmap
 * and recomputes angle_quad. The collision methods read that quadrant and the rotated bitmap's
 * size, so they rely on draw having run after the latest heading change. Two cars heading the same
 * way are linked through tempObj: the rear one is stopped, and it starts again when the front one
 * pulls 200 pixels ahead or leaves the screen, or when its own timer runs out.
 */
package com.ralmero.trafficlanecontrolfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DragGraphicObject {
	public double new_angle = 0.0;
	/**
	 * When true, draw renders the guide line from the car to (fx, fy), subject to the map and lane
	 * direction checks.
	 */
	public boolean up_Event;
	public int destination;
	public boolean flgDraw;
	/**
	 * Target point of a turn: update_physics steers toward (fx, fy) and treats the car as arrived
	 * inside a window of plus or minus 25 pixels in x and 5 in y around it.
	 */
	public float fx;
	public float fy;
	/**
	 * Time in milliseconds at which this car was stopped behind another; the stop timer in
	 * update_physics measures the wait from here.
	 */
	public long start;
	public long endpause;
	public long startpause;
	/**
	 * Stroke paint for the guide line, set to a 5-pixel stroke in the constructor.
	 */
	public Paint paint;
	public Path path;

	private String map;

	/**
	 * Offset from the car to (fx, fy), taken at each heading recompute; its sign picks the
	 * movement branch, and a deltaX of exactly zero leaves a turning car in place.
	 */
	public float deltaX;
	public float deltaY;
	/**
	 * Set to degr in the constructor, but after a heading recompute it holds the atan2 result in
	 * radians, which the turning movement feeds to sin and cos.
	 */
	public double degree;
	private Bitmap bitmap;
	/**
	 * Marker bitmap drawn beside the car, left or right of its centre depending on map and lane.
	 */
	public Bitmap bitmapNo;

	/**
	 * Target heading in degrees; draw brings negative values into 0..360, and finishing a turn
	 * sets it to 0 or 180.
	 */
	public double angle = 0.0;
	/**
	 * Heading currently drawn; draw moves it toward angle a few degrees per call, so the car
	 * appears to rotate instead of snapping.
	 */
	public double old_angle = 0.0;
	/**
	 * bitmap rotated by the current heading; its width and height grow as the car turns away from
	 * an axis, and draw and most collision tests use these rotated sizes.
	 */
	public Bitmap bitmap2;
	/**
	 * Set on the front car of a same-direction pair to the rear car that was stopped; cleared to
	 * null when the front car lets it go.
	 */
	public DragGraphicObject tempObj;
	Matrix mat = null;
	public double mouse_Angle;
	/**
	 * draw only animates old_angle while this is 0.
	 */
	public int big_or_small = 0;
	public int old_angle_quad = 0;
	/**
	 * Quadrant 1 to 4 of angle as last computed by draw; it starts at 2 and picks which box
	 * diagonals and edges the collision tests use.
	 */
	public int angle_quad = 2;
	private int clickStatus = 0;
	/**
	 * increase_x starts true, so cars in rightward lanes move at once. decrease_x starts false and
	 * is set only after x has exceeded swidth, so cars in leftward lanes start moving only after
	 * they have been beyond the right edge.
	 */
	private boolean increase_x = true;
	private boolean decrease_x = false;
	public boolean catched;
	public boolean flgCrashed;
	public Paint bitmapPaint;
	private float x;
	private float y;
	/**
	 * Lane number; together with map it selects the travel direction, the marker side and the
	 * heading set when a turn ends.
	 */
	private int lane;
	public int directedLane;
	public int flgLane;
	private int width;
	private int height;

	private boolean flgturn;
	private boolean touched = false;
	public boolean flgdelta = false;
	/**
	 * Set once a straight-moving car passes its exit edge; the car keeps moving afterwards, and
	 * nothing in this class clears it.
	 */
	public boolean flgOutOfwidth = false;

	public int movement;
	/**
	 * Pixels per update along the turning direction; ObjSpeed is the per-update step on straight
	 * lanes.
	 */
	public int mouse_speed;
	public int ObjSpeed;
	/**
	 * Once set by a heading recompute, it makes draw rebuild bitmap2 from old_angle on every call.
	 */
	public boolean cal_new_angle;
	public boolean flgMoveEvent;
	/**
	 * Set when a turning car reaches (fx, fy) and its turn ends.
	 */
	public boolean flgCarReached;
	public boolean sameLane;
	public boolean sameZone;
	/**
	 * Result shared by both collision methods. They only set it to true, except the same-direction
	 * branch of issCollide, which sets it to false; so a true result from an earlier call is
	 * returned again even when nothing intersects now.
	 */
	public boolean isscollide;
	/**
	 * True on the front car of a linked pair. While it is set, update_physics skips this car's own
	 * stop timer and checks whether to let tempObj go.
	 */
	public boolean flgWarningChk;

	public long pauseTime = 0, miliseconds = 0;
	private long tempSeconds = 0;
	public int seconds, minutes;
	public float d1;
	public float d2;

	public void setlane(int lanen) {
		lane = lanen;
	}

	public int getlane() {
		return lane;
	}

	/**
	 * Starts the car with its heading equal to degr and already drawn at that heading (old_angle
	 * equals angle), both speeds at 2 and all state flags false; lane is also copied into flgLane
	 * and directedLane.
	 */
	public DragGraphicObject(Bitmap mybitmap, int xn, int yn, int ln, int wide,
			int high, double degr, Bitmap bitmapNo, int dest, String map1) {
		this.bitmapNo = bitmapNo;
		bitmap = mybitmap;
		bitmapPaint = new Paint();
		x = xn;
		y = yn;
		destination = dest;
		lane = ln;
		flgLane = ln;
		directedLane = ln;
		width = wide;
		height = high;
		degree = degr;
		angle = degr;
		old_angle = angle;
		mat = new Matrix();
		// Builds bitmap2 now, so draw and the collision tests have a rotated image before any
		// heading change. The image is rotated again only once cal_new_angle is set or the car
		// finishes a turn.
		mat.postRotate((float) this.angle, getX(), getY());
		bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), mat, true);
		flgMoveEvent = false;
		flgCarReached = false;
		mouse_speed = 2;
		ObjSpeed = 2;
		map = map1;
		flgturn = false;
		path = new Path();
		paint = new Paint();
		paint.setColor(0xff00ff00);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		up_Event = false;
		flgDraw = false;
		mat = new Matrix();
		cal_new_angle = false;
		sameLane = false;
		sameZone = false;
		flgCrashed = false;
		isscollide = false;
		flgWarningChk = false;

	}

	public Bitmap getBitmap() {
		return bitmap2;
	}

	public Bitmap getActualBitmap() {
		return bitmap;
	}

	public float getX() {
		return x;
	}

	/**
	 * Stopping and resuming go through here: true sets ObjSpeed to 0 and false sets it to 2,
	 * overriding any value given to setObjSpeed earlier.
	 */
	public void setTouched(boolean b) {
		this.touched = b;
		if (b == true) {
			setObjSpeed(0);
		}

		else if (b == false) {
			setObjSpeed(2);
		}
	}

	public boolean getTouched() {
		return touched;
	}

	public int getClickStatus() {
		return clickStatus;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setFy(float f) {
		fy = f;

	}

	public void setFx(float f) {
		fx = f;

	}

	public void setFlgDelta(boolean flgdelta) {
		this.flgdelta = flgdelta;
	}

	public void setFlgTurn(boolean a) {
		flgturn = a;
	}

	public boolean getFlgTurn() {
		return flgturn;
	}

	public void setFlgMoveEvent(boolean flgMoveEvent) {
		this.flgMoveEvent = flgMoveEvent;
	}

	public boolean getFlgMoveEvent() {
		return flgMoveEvent;
	}

	public void setObjSpeed(int objSpeed) {
		this.ObjSpeed = objSpeed;
	}

	public int getObjSpeed() {
		return ObjSpeed;
	}

	public void setMouseSpeed(int mouseSpeed) {
		this.mouse_speed = mouseSpeed;
	}

	public int getMouseSpeed() {
		return mouse_speed;
	}

	public double getAngle() {
		return angle;
	}

	public double getdegree() {
		return degree;
	}

	public void setAngle(double ang1) {
		this.angle = ang1;
	}

	// car to hurdle collision----------------------------------------
	public boolean issCollideWithHurdle(Hurdle obj1) {

		// car is turning: test its diagonal against the hurdle edges

		if (this.flgturn) {
			
				// A turning car's box is the getBitmap() size centred on (x, y). In quadrant 1
				// both box diagonals are tested against the hurdle's left and top edges. The other
				// quadrants use the left and bottom edges (4), the top and right edges (2), or the
				// bottom and right edges (3); screen y grows downward, so the top edge is at y
				// minus half the height.
				if (angle_quad == 1) {
					if (segIntersection(getX() - getBitmap().getWidth() / 2,
							getY() + getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					} else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}
				} else if (angle_quad == 4) {
					if (segIntersection(getX() - getBitmap().getWidth() / 2,
							getY() - getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {
						isscollide = true;
					}
				} else if (angle_quad == 2) {
					if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}
				} else if (angle_quad == 3) {
					if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}

					else if (segIntersection(
							getX() - getBitmap().getWidth() / 2, getY()
									+ getBitmap().getHeight() / 2, getX()
									+ getBitmap().getWidth() / 2, getY()
									- getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() - obj1.getBitmap().getHeight() / 2,
							obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
									.getY() + obj1.getBitmap().getHeight() / 2)) {

						isscollide = true;
					}
				}
			
		}

		else if (!this.flgturn) {

				// A straight car is reduced to a horizontal segment through its centre, as wide as
				// its bitmap, which can hit the hurdle only by crossing the hurdle's left or right
				// edge.
				if (segIntersection(getX() - getBitmap().getWidth() / 2,
						getY(), getX() + getBitmap().getWidth() / 2, getY(),
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2, obj1
								.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

				else if (segIntersection(getX() - getBitmap().getWidth() / 2,
						getY(), getX() + getBitmap().getWidth() / 2, getY(),
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2, obj1
								.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

			

		}

		return isscollide;
	}

	// car to car collision case--------------------------------------------
	public boolean issCollide(DragGraphicObject obj1) {

		// only this car is turning
		if (this.flgturn && !obj1.flgturn) {
			// With only this car turning, one diagonal of its box is tested against all four edges
			// of the other car: the top-left to bottom-right diagonal in quadrants 1 and 3, and
			// the bottom-left to top-right diagonal in quadrants 2 and 4.
			if (angle_quad == 1 || angle_quad == 3) {
				if (segIntersection(getX() - getBitmap().getWidth() / 2,
						getY() - getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				} else if (segIntersection(
						getX() - getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

				else if (segIntersection(
						getX() - getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

				else if (segIntersection(
						getX() - getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}
			} else if (angle_quad == 2 || angle_quad == 4) {
				if (segIntersection(getX() - getBitmap().getWidth() / 2,
						getY() + getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				} else if (segIntersection(
						getX() - getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

				else if (segIntersection(
						getX() - getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

				else if (segIntersection(
						getX() - getBitmap().getWidth() / 2, getY()
								+ getBitmap().getHeight() / 2, getX()
								+ getBitmap().getWidth() / 2, getY()
								- getBitmap().getHeight() / 2,
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2,
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}
			}
		} else if (!this.flgturn && !obj1.flgturn) {
			// The headings are compared exactly as doubles, so two straight cars count as going
			// the same way only when their angles are equal, as after a finished turn sets 0.0 or
			// 180.0.
			if (this.angle == obj1.angle) {
				// same direction: the rear car waits instead of crashing
				if (!segIntersection(getX() - getBitmap().getWidth() / 2,
						getY(), getX() + getBitmap().getWidth(), getY(),
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2, obj1
								.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)
						&& !segIntersection(getX() - getBitmap().getWidth(),
						getY(), getX() + getBitmap().getWidth() / 2, getY(),
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2, obj1
								.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					// Contact uses stretched segments. One runs from half a width behind this
					// car's centre to a full width ahead and is tested against the other car's
					// left edge; the other runs from a full width behind to half a width ahead and
					// is tested against its right edge. Cars are therefore linked slightly before
					// their boxes meet, and with no contact nothing changes.
					return isscollide;
				}
				// At heading 0 the car with the smaller x is stopped, and at 180 the one with the
				// larger x. The stopped car records start for its timer; the moving car gets its
				// speed back and holds tempObj and flgWarningChk so it can let the other car go
				// later. Equal x stops neither car.
				if (this.angle == 0.0) {

					if (this.x < obj1.x) {
						this.setTouched(true);
						this.start = System.currentTimeMillis();
						obj1.setTouched(false);
						obj1.tempObj = this;
						obj1.flgWarningChk = true;
					} else if (obj1.x < this.x) {
						obj1.setTouched(true);
						obj1.start = System.currentTimeMillis();
						this.setTouched(false);
						this.tempObj = obj1;
						this.flgWarningChk = true;
					}
				} else if (this.angle == 180.0) {
					if (this.x > obj1.x) {
						this.setTouched(true);
						this.start = System.currentTimeMillis();
						obj1.setTouched(false);
						obj1.tempObj = this;
						obj1.flgWarningChk = true;
					} else if (obj1.x > this.x) {
						obj1.setTouched(true);
						obj1.start = System.currentTimeMillis();
						this.setTouched(false);
						this.tempObj = obj1;
						this.flgWarningChk = true;
					}
				}
				// A same-direction contact is never reported as a collision; its only effect is
				// that one car stops.
				isscollide = false;
			} else {

				// Different straight headings: this car's horizontal centre segment is tested
				// against the other car's left and right edges, as in the hurdle test.
				if (segIntersection(getX() - getBitmap().getWidth() / 2,
						getY(), getX() + getBitmap().getWidth() / 2, getY(),
						obj1.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2, obj1
								.getX() - obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

				else if (segIntersection(getX() - getBitmap().getWidth() / 2,
						getY(), getX() + getBitmap().getWidth() / 2, getY(),
						obj1.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() - obj1.getBitmap().getHeight() / 2, obj1
								.getX() + obj1.getBitmap().getWidth() / 2, obj1
								.getY() + obj1.getBitmap().getHeight() / 2)) {
					isscollide = true;
				}

			}

		}

		// both cars are turning
		else if (this.flgturn && obj1.flgturn) {

			// With both cars turning, the boxes use the unrotated bitmap sizes, and the quadrant
			// pair picks one segment of each box, mostly a diagonal, to test against each other.
			if (angle_quad == 4 || angle_quad == 1) {
				if (obj1.angle_quad == 4 || obj1.angle_quad == 1) {
					if (segIntersection(getX() - getActualBitmap().getWidth()
							/ 2, getY() - getActualBitmap().getHeight() / 2,
							getX() + getActualBitmap().getWidth() / 2, getY()
									+ getActualBitmap().getHeight() / 2, obj1.getX()
									- obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() - obj1.getActualBitmap().getHeight() / 2,
							obj1.getX() + obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() + obj1.getActualBitmap().getHeight() / 2)) {
						isscollide = true;
					}
				} else if (obj1.angle_quad == 2 || obj1.angle_quad == 3) {
					if (segIntersection(getX() - getActualBitmap().getWidth()
							/ 2, getY() - getActualBitmap().getHeight() / 2,
							getX() + getActualBitmap().getWidth() / 2, getY()
									+ getActualBitmap().getHeight() / 2, obj1.getX()
									- obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() + obj1.getActualBitmap().getHeight() / 2,
							obj1.getX() + obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() - obj1.getActualBitmap().getHeight() / 2)) {
						isscollide = true;
					}
				}
			} else if (angle_quad == 2 || angle_quad == 3) {
				if (obj1.angle_quad == 2 || obj1.angle_quad == 3) {

					if (segIntersection(getX() - getActualBitmap().getWidth()
							/ 2, getY() + getActualBitmap().getHeight() / 2,
							getX() + getActualBitmap().getWidth() / 2, getY()
									- getActualBitmap().getHeight() / 2, obj1.getX()
									- obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() + obj1.getActualBitmap().getHeight() / 2,
							obj1.getX() + obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() - obj1.getActualBitmap().getHeight() / 2)) {
						isscollide = true;
					}
				} else if (obj1.angle_quad == 1 || obj1.angle_quad == 4) {
					if (segIntersection(getX() - getActualBitmap().getWidth()
							/ 2, getY() + getActualBitmap().getHeight() / 2,
							getX() + getActualBitmap().getWidth() / 2, getY()
									+ getActualBitmap().getHeight() / 2, obj1.getX()
									- obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() - obj1.getActualBitmap().getHeight() / 2,
							obj1.getX() + obj1.getActualBitmap().getWidth() / 2,
							obj1.getY() + obj1.getActualBitmap().getHeight() / 2)) {
						isscollide = true;
					}
				}
			}
		}

		// When only obj1 is turning no branch runs, so the value returned is whatever isscollide
		// already held.
		return isscollide;
	}

	/**
	 * Tests whether segment A (xa0, ya0)-(xa1, ya1) meets segment B (xb0, yb0)-(xb1, yb1),
	 * endpoints included, by solving for the crossing position along each segment. Example: A
	 * (0,0)-(2,2) and B (0,2)-(2,0) give a denominator of -8 and both positions 0.5, so the result
	 * is true.
	 */
	private boolean segIntersection(float xa0, float ya0, float xa1, float ya1,
			float xb0, float yb0, float xb1, float yb1) {
		float x1, y1, x2, y2, dx, dy, u;
		x1 = xa1 - xa0;
		y1 = ya1 - ya0;
		x2 = xb1 - xb0;
		y2 = yb1 - yb0;

		// parallel segments never intersect
		if (x1 * y2 - y1 * x2 == 0) {
			// Collinear segments also have a zero cross product and return false here even when
			// they overlap. The comparison is exact, so nearly parallel segments go on to the
			// division.
			return false;
		}

		dx = xa0 - xb0;
		dy = ya0 - yb0;
		// This u is where the two lines cross, measured along A: 0 at A's start and 1 at its end.
		// Outside 0..1 the crossing lies off segment A.
		u = (dy * x2 - dx * y2) / (x1 * y2 - x2 * y1);
		if (u < 0 || u > 1) {
			return false;
		}

		// This u is the same crossing measured along B.
		u = (dy * x1 - dx * y1) / (x1 * y2 - x2 * y1);
		if (u < 0 || u > 1) {
			return false;
		}

		return true;
	}

	// drawing the destination line for car
	public void draw(Canvas canvas) {
		// The guide line is drawn only when the target lies on the side toward which the car's
		// lane travels, judged by comparing x with fx; levels 7 and 8 also accept fx up to 40
		// pixels behind the car. The path is reset first, so only one line is ever drawn.
		if (up_Event) {
			if (map.trim() == "map1level3" || map == "map1level4") {
				if (this.getlane() == 1 || this.getlane() == 2) {
					if (this.getX() > fx) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				} else if (this.getlane() == 3 || this.getlane() == 4) {
					if (this.getX() < fx) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				}
			} else if (map == "map1level1" || map == "map1level2") {
				if (this.getlane() == 1 || this.getlane() == 2) {
					if (this.getX() < fx) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				} else if (this.getlane() == 3 || this.getlane() == 4) {
					if (this.getX() > fx) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				}
			} else if (map == "map1level5" || map == "map1level6") {
				if (this.getlane() == 1 || this.getlane() == 2
						|| this.getlane() == 3) {
					if (this.getX() < fx) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				}
				if (this.getlane() == 4 || this.getlane() == 5
						|| this.getlane() == 6) {
					if (this.getX() > fx) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				}
			}

			else if (map == "map1level7" || map == "map1level8") {
				if (this.getlane() == 1 || this.getlane() == 2
						|| this.getlane() == 3 || this.getlane() == 4
						|| this.getlane() == 5) {
					if (this.getX() < fx + 40) {
						path.reset();
						path.moveTo(this.getX(), this.getY());
						path.lineTo(fx, fy);
						canvas.drawPath(path, paint);
					}
				}
			}

		}

		// A single addition of 360 brings negative angles into range; this is enough for
		// atan2-derived values, which are never below -180.
		if (angle < 0)
			angle = 360.0 + angle;

		// The quadrant bands are 0-90, 91-180, 181-270 and 271-360. A value inside a one-degree
		// gap, such as 90.5, matches no band, and the quadrant keeps its previous value.
		if (old_angle >= 0 && old_angle <= 90)
			old_angle_quad = 1;
		else if (old_angle >= 91 && old_angle <= 180)
			old_angle_quad = 2;
		else if (old_angle >= 181 && old_angle <= 270)
			old_angle_quad = 3;
		else if (old_angle >= 271 && old_angle <= 360)
			old_angle_quad = 4;

		if (angle >= 0 && angle <= 90)
			angle_quad = 1;
		else if (angle >= 91 && angle <= 180)
			angle_quad = 2;
		else if (angle >= 181 && angle <= 270)
			angle_quad = 3;
		else if (angle >= 271 && angle <= 360)
			angle_quad = 4;

		// rotate the drawn angle step by step towards the target angle
		if (big_or_small == 0) {
			// Same quadrant: move 10 degrees toward angle per call and snap once within 20.
			// Example: old_angle 30 and angle 80 go to 40, 50, 60, 70, then snap to 80.
			if (old_angle_quad == angle_quad && old_angle_quad != 0) {
				if (old_angle > angle - 20 && old_angle < angle + 20) {
					old_angle = angle;
				} else {
					if (angle > old_angle)
						old_angle += 10;
					else if (angle < old_angle)
						old_angle -= 10;
				}
			} else if ((old_angle_quad == 1 && angle_quad == 2)
					|| (old_angle_quad == 1 && angle_quad == 3)
					|| (old_angle_quad == 2 && angle_quad == 3)
					|| (old_angle_quad == 3 && angle_quad == 4)
					|| (old_angle_quad == 2 && angle_quad == 4)) {

				// Moving into a higher quadrant adds 10 per call until old_angle is within 20 of
				// angle.
				if (old_angle > angle - 20 && old_angle < angle + 20) {
					old_angle = angle;
				} else {
					old_angle += 10;
				}
			} else if ((old_angle_quad == 2 && angle_quad == 1)
					|| (old_angle_quad == 3 && angle_quad == 1)
					|| (old_angle_quad == 3 && angle_quad == 2)
					|| (old_angle_quad == 4 && angle_quad == 3)
					|| (old_angle_quad == 4 && angle_quad == 2)) {

				// Moving into a lower quadrant subtracts 10 per call until old_angle is within 20
				// of angle.
				if (old_angle > angle - 20 && old_angle < angle + 20) {
					old_angle = angle;
				} else {
					old_angle -= 10;
				}
			} else if (old_angle_quad == 1 && angle_quad == 4) {
				// Going from quadrant 1 into 4, an old_angle below 2 jumps to 360, then drops by 1
				// per call.
				if (old_angle < 2)
					old_angle = 360;
				if (old_angle > angle - 20 && old_angle < angle + 20) {
					old_angle = angle;
				} else {
					old_angle -= 1;
				}
			} else if (old_angle_quad == 4 && angle_quad == 1) {
				// Going from quadrant 4 into 1, an old_angle above 358 jumps to 0 before the snap
				// test. Example: old_angle 350 and angle 10 go to 360; on the next call it jumps
				// to 0 and snaps to 10.
				if (old_angle > 358)
					old_angle = 0;
				if (old_angle > angle - 20 && old_angle < angle + 20) {
					old_angle = angle;
				} else {
					old_angle += 10;
				}
			}
		}

		// Once enabled, the image is rotated from the animated old_angle on every call, so the
		// drawn car follows the animation instead of jumping to angle.
		if (cal_new_angle) {
			mat = new Matrix();
			mat.postRotate((float) old_angle, getX(), getY());
			bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), mat, true);
		}

		// Centres bitmap2 on (x, y) by subtracting half of its current size, which grows with
		// rotation.
		canvas.drawBitmap(bitmap2, x - bitmap2.getWidth() / 2, y
				- bitmap2.getHeight() / 2, bitmapPaint);

		// The marker spans from x minus its width to x, or starts at x and extends right,
		// depending on map and lane; other lanes and maps draw no marker.
		if (map == "map1level1" || map == "map1level2") {
			if (lane == 1 || lane == 2)
				canvas.drawBitmap(bitmapNo, x - bitmapNo.getWidth() / 2
						- bitmapNo.getWidth() / 2, y - bitmapNo.getHeight() / 2,
						bitmapPaint);
			else if (lane == 3 || lane == 4)
				canvas.drawBitmap(bitmapNo, x, y - bitmapNo.getHeight() / 2,
						bitmapPaint);

		} else if (map == "map1level3" || map == "map1level4") {
			if (lane == 1 || lane == 2)
				canvas.drawBitmap(bitmapNo, x, y - bitmapNo.getHeight() / 2,
						bitmapPaint);
			else if (lane == 3 || lane == 4)
				canvas.drawBitmap(bitmapNo, x - bitmapNo.getWidth() / 2
						- bitmapNo.getWidth() / 2, y - bitmapNo.getHeight() / 2,
						bitmapPaint);

		}

		else if (map == "map1level5" || map == "map1level6") {
			if (lane == 1 || lane == 2 || lane == 3)
				canvas.drawBitmap(bitmapNo, x - bitmapNo.getWidth() / 2
						- bitmapNo.getWidth() / 2, y - bitmapNo.getHeight() / 2,
						bitmapPaint);
			else if (lane == 4 || lane == 5 || lane == 6)
				canvas.drawBitmap(bitmapNo, x, y - bitmapNo.getHeight() / 2,
						bitmapPaint);
		}

		else if (map == "map1level7" || map == "map1level8") {
			if (lane == 1 || lane == 2 || lane == 3 || lane == 4 || lane == 5)
				canvas.drawBitmap(bitmapNo, x - bitmapNo.getWidth() / 2
						- bitmapNo.getWidth() / 2, y - bitmapNo.getHeight() / 2,
						bitmapPaint);
		}
	}

	// car moving here---------------------------
	public void update_physics(int sheight, int swidth) {

		// Stop timer: a stopped car that is not itself the front car of a link starts again once
		// more than 4 whole seconds have passed since start. Example: 5200 ms gives 5 seconds and
		// it starts again; 4999 ms gives 4 and it keeps waiting.
		if (!flgWarningChk) {
			if (getTouched()) {
				miliseconds = System.currentTimeMillis() - start;
				seconds = (int) (miliseconds / 1000.0F);
				seconds = seconds % 60;

				if (seconds > 4) {
					this.setTouched(false);
				}
			}
		}
		// Turning mode checks arrival, recomputes the heading if asked, then steps toward (fx,
		// fy). All three steps run in the same call, even when arrival has just cleared flgturn.
		if (flgturn) {

			// destination reached: straighten the car along its lane
			if (this.getX() > fx - 25 && this.x < fx + 25
					&& this.getY() > fy - 5 && this.y < fy + 5) {
				// Arrival ends the turn and sets the heading of the lane's straight travel, 0 or
				// 180 by map and lane; lanes with no case keep their current angle.
				flgturn = false;
				flgCarReached = true;
				if (map == "map1level3" || map == "map1level4") {
					if (this.getlane() == 3 || this.getlane() == 4) {
						this.angle = 0.0;
					} else if (this.getlane() == 1 || this.getlane() == 2) {
						this.angle = 180.0;
					}
				} else if (map == "map1level1" || map == "map1level2") {
					if (this.getlane() == 3 || this.getlane() == 4) {
						this.angle = 180.0;
					} else if (this.getlane() == 1 || this.getlane() == 2) {
						this.angle = 0.0;
					}
				}

				else if (map == "map1level5" || map == "map1level6") {
					if (this.getlane() == 4 || this.getlane() == 5
							|| this.getlane() == 6) {
						this.angle = 180.0;
					} else if (this.getlane() == 1 || this.getlane() == 2
							|| this.getlane() == 3) {
						this.angle = 0.0;
					}
				} else if (map == "map1level7" || map == "map1level8") {
					if (this.getlane() == 1 || this.getlane() == 2
							|| this.getlane() == 3 || this.getlane() == 4
							|| this.getlane() == 5) {
						this.angle = 0.0;
					}
				}

				// Rotates bitmap2 to the new angle at once; if cal_new_angle is already set, the
				// next draw replaces it with the rotation for old_angle.
				mat = new Matrix();
				mat.postRotate((float) this.angle, getX(), getY());
				bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), mat, true);
			}
			// A one-shot heading recompute: the current target heading becomes the start of the
			// animation, draw starts rotating from old_angle, and angle becomes the direction to
			// (fx, fy). Example: car at (100, 100) and target at (200, 200) give degree about
			// 0.785 radians and angle about 45.0.
			if (flgdelta) {
				old_angle = angle;
				cal_new_angle = true;
				new_angle = old_angle;

				deltaX = fx - x;
				deltaY = fy - y;
				degree = Math.atan2(deltaY, deltaX);

				angle = (degree * 180) / 3.14;
				flgdelta = false;
				if (angle < 0)
					angle = 360.0 + angle;

			}

			// In every branch below the sign changes cancel, so x grows by cos(degree) and y by
			// sin(degree) times mouse_speed, stepping about mouse_speed pixels toward the target;
			// at 45 degrees with speed 2 that is about 1.41 on each axis. A touched car does not
			// move.
			if (!getTouched()) {
				if (deltaX > 0) {
					if (deltaY > 0) {
						// These locals d1 and d2 shadow the float fields of the same name, which
						// this method leaves unchanged.
						double d1 = (float) Math.sin(degree);
						d1 = d1 * mouse_speed;
						y += d1;
						setY(y);
					} else {
						double d1 = (float) (Math.sin(degree) * -1);
						d1 = d1 * mouse_speed;
						y -= d1;
						setY(y);
					}
					double d2 = (float) Math.cos(degree);
					d2 = d2 * mouse_speed;
					x += d2;
					setX(x);
				} else if (deltaX < 0) {
					if (deltaY > 0) {
						double d1 = (float) Math.sin(degree);
						d1 = d1 * mouse_speed;
						y += d1;
						setY(y);

					} else {
						double d1 = (float) (Math.sin(degree) * -1);
						d1 = d1 * mouse_speed;
						y -= d1;
						setY(y);

					}
					double d2 = (float) Math.cos(degree);
					d2 = d2 * mouse_speed;
					x -= -1 * d2;
					setX(x);
				}
			}

		} else if (!flgturn) {
			// Straight mode: map and lane pick the travel direction and the exit edge; with a map
			// string matching none of the listed levels the car stays in place.
			if (map == "map1level1" || map == "map1level2") {

				if (lane == 1 || lane == 2) {
					// Past the exit edge the car is marked out of width and, if it was holding a
					// stopped car, lets it go.
					if (x > swidth + 20) {
						flgOutOfwidth = true;
						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x <= 0) {
						increase_x = true;
					}
					if (increase_x) {
						setX(x += ObjSpeed);
					}
					// Lets the stopped car go once this car is more than 200 pixels past it in the
					// direction of travel. Example: a tempObj at x 300 is released when this car
					// passes x 500.
					if (flgWarningChk && tempObj != null
							&& x > tempObj.x + 200) {
						this.tempObj.setTouched(false);
						flgWarningChk = false;
						tempObj = null;
					}
				}

				else if (lane == 3 || lane == 4) {
					// Leftward lanes exit once x drops below -20.
					if (x < -20) {
						flgOutOfwidth = true;
						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x > swidth) {
						decrease_x = true;
					}
					if (decrease_x) {
						setX(x -= ObjSpeed);
					}
					// The leftward release is the mirror check, 200 pixels to the left of tempObj.
					if (flgWarningChk && tempObj != null
							&& x < tempObj.x - 200) {
						this.tempObj.setTouched(false);
						flgWarningChk = false;
						tempObj = null;
					}
				}

			}

			else if (map == "map1level3" || map == "map1level4") {
				// In levels 3 and 4 the lane pairs swap direction: lanes 1 and 2 move left and
				// exit below x 0, lanes 3 and 4 move right and exit past swidth, with no 20-pixel
				// margin.
				if (lane == 1 || lane == 2) {
					if (x < 0) {
						flgOutOfwidth = true;
						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x > swidth) {
						decrease_x = true;
					}
					if (decrease_x) {
						setX(x -= ObjSpeed);
					}
					if (flgWarningChk && tempObj != null
							&& x < tempObj.x - 200) {
						this.tempObj.setTouched(false);
						flgWarningChk = false;
						tempObj = null;
					}
				} else if (lane == 3 || lane == 4) {
					if (x > swidth) {
						flgOutOfwidth = true;
						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x <= 0) {
						increase_x = true;
					}
					if (increase_x) {
						setX(x += ObjSpeed);
					}
					if (flgWarningChk && tempObj != null
							&& x > tempObj.x + 200) {
						this.tempObj.setTouched(false);
						flgWarningChk = false;
						tempObj = null;
					}
				}
			} else if (map == "map1level5" || map == "map1level6") {
				// Levels 5 and 6 split six lanes: 1 to 3 move right and 4 to 6 move left, with the
				// same 20-pixel margins as levels 1 and 2.
				if (lane == 1 || lane == 2 || lane == 3) {
					if (x > swidth + 20) {
						flgOutOfwidth = true;

						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x <= 0) {
						increase_x = true;
					}
					if (increase_x) {
						setX(x += ObjSpeed);
					}
					if (flgWarningChk && tempObj != null
							&& x > tempObj.x + 200) {
						this.tempObj.setTouched(false);
						flgWarningChk = false;
						tempObj = null;
					}

				} else if (lane == 4 || lane == 5 || lane == 6) {
					if (x < -20) {
						flgOutOfwidth = true;

						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x > swidth) {
						decrease_x = true;
					}
					if (decrease_x) {
						setX(x -= ObjSpeed);
					}
					if (flgWarningChk && tempObj != null
							&& x < tempObj.x - 200) {
						this.tempObj.setTouched(false);
						flgWarningChk = false;
						tempObj = null;
					}

				}
			}

			else if (map == "map1level7" || map == "map1level8") {
				// Levels 7 and 8 have only rightward lanes 1 to 5; cars with other lane numbers do
				// not move.
				if (lane == 1 || lane == 2 || lane == 3 || lane == 4
						|| lane == 5) {
					if (x > swidth + 20) {
						flgOutOfwidth = true;

						if (flgWarningChk) {
							tempObj.setTouched(false);
							flgWarningChk = false;
							tempObj = null;
						}
					} else if (x <= 0) {
						increase_x = true;
					}
					if (increase_x) {
						setX(x += ObjSpeed);
					}

				}
				// Unlike the other levels, this release check sits outside the lane test, so it
				// runs for any lane number.
				if (flgWarningChk && tempObj != null && x > tempObj.x + 200) {
					this.tempObj.setTouched(false);
					flgWarningChk = false;
					tempObj = null;
				}
			}

		}
	}
}
