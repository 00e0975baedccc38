/*
 * Serializable holder for face detection output: a face count, a list of per-face number lists and
 * a three-level list of integer points, each with a plain getter and setter.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述 : 拆分获取脸处点位
 */
public class FaceAnalysis implements Serializable {

    /**
     * face_num is set on its own and is not checked against the size of faces.
     */
    private int face_num;
    private List<List<Double>> faces;
    private List<List<List<Integer>>> points;

    public int getFace_num() {
        return face_num;
    }

    public void setFace_num(int face_num) {
        this.face_num = face_num;
    }

    public List<List<Double>> getFaces() {
        return faces;
    }

    public void setFaces(List<List<Double>> faces) {
        this.faces = faces;
    }

    public List<List<List<Integer>>> getPoints() {
        return points;
    }

    public void setPoints(List<List<List<Integer>>> points) {
        this.points = points;
    }
}
