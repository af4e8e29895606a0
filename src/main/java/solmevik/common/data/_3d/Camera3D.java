/*
 * Holds a camera's position, yaw, pitch and the forward and up vectors derived from them, and
 * moves it in fixed steps along those vectors. Yaw turns are eased: rotateY records the start yaw,
 * the target and the start time, and getRotationY interpolates between them over
 * ROTATION_TIME_INTERVAL milliseconds. The vectors are recomputed only by update(). While
 * isAnimation() is true, a caller must keep calling update() for movement to follow the eased yaw.
 */
package solmevik.common.data._3d;

import java.text.NumberFormat;

public class Camera3D {
	
	/**
	 * Static, so all instances share it, and each constructor call replaces it with a fresh
	 * three-decimal formatter.
	 */
	public static NumberFormat numberFormat = null;
	
	public static final float ROTATION_STEP = 5.0f;
	public static final float MOVE_STEP = 0.2f;
	public static final long ROTATION_TIME_INTERVAL = 1500;
	
	//position
	public float xCamPos = 0.0f;
	public float yCamPos = 0.0f;
	public float zCamPos = 0.0f;
	private float xStart = 0.0f;
	private float yStart = 0.0f;
	private float zStart = 0.0f;
	
	//orientation
	public float xFwdDir = 0.0f;
	public float yFwdDir = 0.0f;
	public float zFwdDir;
	public float xUpDir = 0.0f;
	public float yUpDir;
	public float zUpDir = 0.0f;
	public float rotX = 0.0f;
	public float rotYsource = 0.0f;
	public float rotYtarget = 0.0f;
	public long rotYtargetTime = 0;
	public float rotZ = 0.0f;
	
	//scale
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public float scaleZ = 1.0f;
	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
		scaleZ = s;
	}

	
	//----------------------------------
	public Camera3D() {
		this(0, 0, 0);
	}
	
	public Camera3D(float x, float y, float z) {
		
		xStart = x;
		yStart = y;
		zStart = z;
		
		// Faces -z with +y up and leaves no turn in progress.
		reset();
		
		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setMaximumFractionDigits(3);
	}
	
	public void reset() {
		
		xCamPos = xStart;
		yCamPos = yStart;
		zCamPos = zStart;
		
		xFwdDir = 0.0f;
		yFwdDir = 0.0f;
		zFwdDir = -1.0f;
		xUpDir = 0.0f;
		yUpDir = 1.0f;
		zUpDir = 0.0f;
		rotX = 0.0f;
		rotYsource = 0.0f;
		rotYtarget = 0.0f;
		// Time 0 puts the last turn far in the past, so getRotationY returns the target at once
		// and isAnimation() is false.
		rotYtargetTime = 0;
		rotZ = 0.0f;
		
	}//reset
	
	public String getPosition() {
		
		return "Pos: (" 
			+ numberFormat.format(xCamPos) 
			+ "; "
			+ numberFormat.format(yCamPos) 
			+ "; "
			+ numberFormat.format(zCamPos) 
			+ ")"; 
	}
	
	private double round2dp(double value) {
		
		//rounds to two decimal places
		
		double factor = 1.0;
		for (int i=0; i<2; i++) {
			factor *= 10;
		}
		
		value += 0.005;
		int intPart = (int)(value * factor);
		
		return intPart / factor;
	}
	
	/**
	 * Reads the eased yaw, which may also unwrap rotYsource.
	 */
	public String getRotations() {
		
		return "Rot: (" 
			+ numberFormat.format(rotX)
			+ "; "
			+ numberFormat.format(getRotationY())
			+ "; "
			+ numberFormat.format(rotZ)
			+ ")";
	}//getRotations

	
	//----------------------------------
	public void rotateYInc() {
		rotateY(ROTATION_STEP);
	}
	
	public void rotateYDec() {
		rotateY(-ROTATION_STEP);
	}
	
	public void rotateY(float dy) {
		// Java % keeps the sign of the dividend, so the angle stays in (-360, 360). For example, 0
		// - 5 gives -5, not 355.
		// The eased turn starts from the yaw shown now.
		rotYsource = getRotationY();
		rotYtargetTime = System.currentTimeMillis();
		rotYtarget = (rotYtarget + dy) % 360.0f;
		// update() runs right after the new start time, so the vectors still match rotYsource.
		// Only later update() calls move them toward the target.
		update();
	}
	
	public float getRotationY() {
		
		// Shifts the start by a full turn so the ease takes the short way, and writes the shift
		// back to rotYsource. Source -175 and target 180 differ by 355, so the source becomes 185
		// and the turn is 5 degrees.
		if (rotYtarget - rotYsource > 180.0f) rotYsource += 360.0f;
		if (rotYtarget - rotYsource < -180.0f) rotYsource -= 360.0f;
					
		long timeDiff = System.currentTimeMillis() - rotYtargetTime;
		if (timeDiff < ROTATION_TIME_INTERVAL) {
			// Linear ease: source 0, target 5 and 750 ms elapsed give 2.5.
			return rotYsource + (rotYtarget - rotYsource) * timeDiff / ROTATION_TIME_INTERVAL;
		}

		return rotYtarget;
	}

	
	//----------------------------------
	public void rotateZInc() {
		rotateZ(ROTATION_STEP);
	}
	
	public void rotateZDec() {
		rotateZ(-ROTATION_STEP);
	}
	
	public void rotateZ(float dz) {
		rotZ = (rotZ + dz) % 360.0f;
		update();
	}
	
	/**
	 * True for 1500 ms after the last rotateY, the span over which getRotationY still changes.
	 */
	public boolean isAnimation() {
		
		long timeDiff = System.currentTimeMillis() - rotYtargetTime;
		if (timeDiff < ROTATION_TIME_INTERVAL) return true;
		return false;
	}

	
	//----------------------------------
	public void rotateXInc() {
		rotateX(ROTATION_STEP);
	}
	
	public void rotateXDec() {
		rotateX(-ROTATION_STEP);
	}
	
	public void rotateX(float dx) {
		rotX = (rotX + dx) % 360.0f;
		update();
	}
	

	//----------------------------------
	public void updateFwdDir() {
		
		//вычислить вектор направления движения
		float radianY = (float)Math.toRadians(getRotationY() + 90.0f);
		// The extra 90 degrees makes yaw 0 point along -z, since cos 90 = 0 and -sin 90 = -1.
		// Pitch scales the horizontal part by cos and puts sin into y, so the vector keeps unit
		// length.
		float cosY = (float)Math.cos(radianY);
		float sinY = -(float)Math.sin(radianY);
		
		float radianX = (float)Math.toRadians(rotX);
		float cosX = (float)Math.cos(radianX);
		float sinX = (float)Math.sin(radianX);
		
		xFwdDir = cosY * cosX;
		yFwdDir = sinX;
		zFwdDir = sinY * cosX;
		
	}//updateFwdDir
	
	public void updateUpDir() {
		
		//вычислить вектор направления вверх (y)
		float radianY = (float)Math.toRadians(getRotationY() + 90.0f);
		float cosY = (float)Math.cos(radianY);
		float sinY = -(float)Math.sin(radianY);
		
		// Uses the forward formula with pitch plus 90, so at pitch 0 it gives (0, 1, 0) and stays
		// at right angles to the forward vector.
		float radianX = (float)Math.toRadians(rotX + 90.0f);
		float cosX = (float)Math.cos(radianX);
		float sinX = (float)Math.sin(radianX);
		
		xUpDir = cosY * cosX;
		yUpDir = sinX;
		zUpDir = sinY * cosX;
	}
	
	/**
	 * Needs an array of at least 3. At yaw 0 it writes (1, 0, 0).
	 */
	public void updateRightDir(float[] rightDir) {
		
		//вычислить вектор направления в правую сторону (x)
		float radianY = (float)Math.toRadians(getRotationY());
		// Depends on yaw only, so the vector stays horizontal whatever the pitch.
		float cosY = (float)Math.cos(radianY);
		float sinY = -(float)Math.sin(radianY);
		
		rightDir[0] = cosY;
		rightDir[1] = 0;
		rightDir[2] = sinY;
	}
	
	public void update() {

		updateFwdDir();
		updateUpDir();
		
	}//update
	
		//-------------------
		//движение по направлению взгляда
		//-------------------
		public void transForward() {
			
			transFwd(MOVE_STEP);
			
		}
		
		public void transBackward() {
			
			transFwd(-MOVE_STEP);
		}
		
		/**
		 * Moves along the full cached forward vector, so a pitched camera also changes height.
		 */
		public void transFwd(double length) {
			//перемещение по 3-м координатам (направление взгляда)
			
			xCamPos += xFwdDir * length;
			yCamPos += yFwdDir * length;
			zCamPos += zFwdDir * length;
			
		}//transFwd
		
		
		//-------------------
		//перемещение в сторону
		//-------------------
		public void glideRight() {
			
			glideRight(MOVE_STEP);
			
		}
		
		public void glideLeft() {
			
			glideRight(-MOVE_STEP);
			
		}
		
		/**
		 * Steps along (-zFwd, xFwd), the horizontal perpendicular of the forward vector; at (0, 0,
		 * -1) that is +x. Its length is cos(pitch) times the step, so at pitch 60 a 0.2 step moves
		 * 0.1.
		 */
		public void glideRight(double length) {
			//смещение вбок
			
			xCamPos += -zFwdDir * length;
			zCamPos += xFwdDir * length;
			
		}//glideRight
		
		
		public void glideForward() {
			
			glideFwd(MOVE_STEP);
			
		}
		
		public void glideBackward() {
			
			glideFwd(-MOVE_STEP);
			
		}
		
		/**
		 * Keeps the height fixed but, like glideRight, shrinks by cos(pitch) because only the
		 * horizontal components are used.
		 */
		public void glideFwd(double length) {
			//перемещение по координатам "x", "z" в СК мира 
		
			xCamPos += xFwdDir * length;
			zCamPos += zFwdDir * length;
			
		}//glideFwd
		

		//-------------------
		//движение "высоко"/"низко"
		//-------------------
		public void moveUp() {
			
			move(MOVE_STEP);
			
		}
		
		public void moveDown() {
			
			move(-MOVE_STEP);
			
		}
		
		public void move(double length) {
			//изменение координаты по "y"
			
			yCamPos += length;
			
		}//move
		
	
	/**
	 * Squared distance on the x-z plane, which skips the square root: a camera at x 3, z 4 and the
	 * point (0, 0) give 25.
	 */
	public double sqrDistTo(double x, double z) {
		double xDiff = xCamPos - x;
		double zDiff = zCamPos - z;
		return xDiff * xDiff + zDiff * zDiff;
	}

}//Camera3D
