/*
 * Describes one saved result: its name, creation time, type and status, the recognised text, and
 * the paths of its picture and exported files. TaskUtils keeps these in its JSON list and matches
 * them by createDate. Screens pass them to each other as Intent extras, and the receiving screen
 * gets a copy.
 */
package com.ft.scanner.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One saved result (a recognised text, a PDF, a Word file, pictures). It travels in Intents as a
 * Serializable and is stored as JSON, so the field names are the keys. Paths and result stay null
 * until set; taskType, taskStatus and createDate stay 0.
 */
public class Task implements Serializable {

    /**
     * Milliseconds at creation, as ExcelPreviewActivity sets it. TaskUtils finds copies of a
     * stored task by this value, so it acts as the task's identity and no two tasks may share it.
     */
    private long createDate;
    private String excelPath;
    private String imagePath;
    private String pdfPath;
    /**
     * Callers cast this to ArrayList, so only ArrayLists should be stored here. Gson also reads a
     * JSON array back as an ArrayList.
     */
    private List<String> picList;
    private String result;
    private String taskName;
    /**
     * Written by its setter and stored in the JSON, but no getter here reads it.
     */
    private int taskStatus;
    /**
     * ExcelPreviewActivity sets 2 for a table task, and Pic2ExcelDetailActivity passes this value
     * on to the crop screen.
     */
    private int taskType;
    private String txtPath;
    private String wordPath;

    public long getCreateDate() {
        return createDate;
    }

    public String getExcelPath() {
        return excelPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public List<String> getPicList() {
        return picList;
    }

    public String getResult() {
        return result;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTxtPath() {
        return txtPath;
    }

    public String getWordPath() {
        return wordPath;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setExcelPath(String excelPath) { this.excelPath = excelPath; }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTxtPath(String txtPath) {
        this.txtPath = txtPath;
    }

    public void setWordPath(String wordPath) {
        this.wordPath = wordPath;
    }
}
