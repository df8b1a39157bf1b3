/*
 * Computes the end point of an arc from a circle's centre, radius and angle in degrees, and keeps
 * it in two fields to be read through the getters. Each call overwrites the previous result. The y
 * coordinate grows as the angle goes from 0 to 180.
 */
package com.tencent.rhino.common.chart;

/**
 * Function:
 * 1. 计算与圆心距离为半径、与圆心的角度为angle的圆弧终点的x，y坐标
 *
 */
public class Calc {
	
	/**
	 * Hold the last computed end point and stay 0 until CalcArcEndPointXY has run, so read the
	 * getters after the call.
	 */
	private float posX = 0;
	private float posY = 0;
	
	/*******************************************/
	//圆心的x的坐标
	//圆心的y的坐标
	//半径
	//圆心与圆弧的角度，从0度开始
	//终点的x，y的坐标通过getPosX()、getPosY()获取
	/*******************************************/
	public Calc() {
		
	}
	
	public void CalcArcEndPointXY(float cirX, float cirY, float cirR, float cirAngle) {
		
		float arcA = (float) (cirAngle*Math.PI/180);

		//   x
		//0---->∠0<cirAngle<90   +x +y
		//y
		if(cirAngle < 90) {
			// The first branch also takes angle 0 and any negative angle, for example angle 0
			// gives (cirX+cirR, cirY).
			posX = (float)Math.cos(arcA)*cirR+cirX;
			posY = (float)Math.sin(arcA)*cirR+cirY;
		} else if(cirAngle == 90) {
			posX = cirX;
			posY = cirY+cirR;
		}
		// 90<cirAngle<180        -x +y
		else if(cirAngle > 90 && cirAngle < 180) {
			// Each later branch reduces the angle to an acute one and sets the signs. For example,
			// 120 degrees gives arcA of 60 degrees, so x = cirX - r/2 and y = cirY + sin60*r.
			arcA = (float) ((180-cirAngle)*Math.PI/180);
			posX = cirX-(float)Math.cos(arcA)*cirR;
			posY = (float)Math.sin(arcA)*cirR+cirY;
		} else if(cirAngle == 180) {
			posX = cirX-cirR;
			posY = cirY;
		} 
		// 180<cirAngle<270
		//y
		//0<----  ∠cirAngle
		//   x       -x -y
		else if(cirAngle > 180 && cirAngle < 270) {
			arcA = (float) ((cirAngle-180)*Math.PI/180);
			posX = cirX-(float)Math.cos(arcA)*cirR;
			posY = cirY-(float)Math.sin(arcA)*cirR;
		} else if(cirAngle == 270) {
			posX = cirX;
			posY = cirY-cirR;
		}
		// 270<∠cirAngle<360     +x -y
		else {
			arcA = (float) ((360-cirAngle)*Math.PI/180);
			posX = (float)Math.cos(arcA)*cirR+cirX;
			posY = cirY-(float)Math.sin(arcA)*cirR;
		}
	}
	
	public float getPosX() {
		return posX;
	}
		
	public float getPosY() {
		return posY;
	}
}
