/*
 * Cloud DB record for one user, keyed by userId. It holds account and device details as strings
 * and a set of Date timestamps. Setters and getters are plain field accessors with no validation
 * or conversion, so nulls are stored as given. Each Date setter keeps the caller's object itself,
 * so changing that Date afterwards also changes the stored value. The constructor passes the class
 * to CloudDBZoneObject so the base object is tied to this concrete type.
 */
package com.zalbetro.fperiod.Data.M;

import com.huawei.agconnect.cloud.database.CloudDBZoneObject;
import com.huawei.agconnect.cloud.database.annotations.Indexes;
import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;

import java.util.Date;

/**
 * Each index entry pairs an index name with the field it covers, and the primary key names a
 * field. These strings must match the field names below, so renaming createdAt, createTime or
 * userId means changing these annotations too.
 */
@Indexes(value = {"createdAt:createdAt", "createTime:createTime", "userId:userId"})
@PrimaryKeys({"userId"})
public class UserData extends CloudDBZoneObject {

    // Primary key value; two objects with the same userId refer to the same stored record.
    private String userId;

    private String userEmail;

    private Date createTime;

    private Date createdAt;

    private Date updatedAt;
    // One UpdatedAt timestamp per record kind: sex, mark, note, temperature, weight and period,
    // alongside the general updatedAt above.
    private Date diarySexUpdatedAt;
    private Date diaryMarkUpdatedAt;
    private Date diaryNoteUpdatedAt;
    private Date diaryTemperatureUpdatedAt;
    private Date diaryWeightUpdatedAt;
    private Date periodUpdatedAt;

    // A second family of UpdateTime timestamps, kept separately from the UpdatedAt ones. It covers
    // basic data, period, weight, temperature and sex, and has no mark or note entries.
    private Date basicUpdateTime;
    private Date periodUpdateTime;

    private Date diaryWeightUpdateTime;
    private Date diaryTemperatureUpdateTime;
    private Date diarySexUpdateTime;

    // Profile and device fields are free-form strings; no format or length is enforced here.
    private String region;
    private String name;
    private String language;
    private String deviceSystem;
    private String devicePlatform;
    private String deviceModel;
    // Stored as a String rather than a Date, so no date parsing or checking happens in this class.
    private String birthday;
    private String appChannel;
    private String userPassword;

    // Cloud DB object types need this no-argument constructor; passing UserData.class identifies
    // the type to the base class.
    public UserData() {
        super(UserData.class);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {

        return userId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {

        return userEmail;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {

        return region;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {

        return language;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public String getDeviceSystem() {

        return deviceSystem;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDevicePlatform() {

        return devicePlatform;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {

        return deviceModel;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {

        return birthday;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public String getAppChannel() {

        return appChannel;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    // Each Date accessor below stores and returns the same reference it receives, including null.
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setDiarySexUpdatedAt(Date diarySexUpdatedAt) {
        this.diarySexUpdatedAt = diarySexUpdatedAt;
    }

    public Date getDiarySexUpdatedAt() {
        return diarySexUpdatedAt;
    }

    public void setDiaryTemperatureUpdatedAt(Date diaryTemperatureUpdatedAt) {
        this.diaryTemperatureUpdatedAt = diaryTemperatureUpdatedAt;
    }

    public Date getDiaryTemperatureUpdatedAt() {
        return diaryTemperatureUpdatedAt;
    }

    public void setDiaryWeightUpdatedAt(Date diaryWeightUpdatedAt) {
        this.diaryWeightUpdatedAt = diaryWeightUpdatedAt;
    }

    public Date getDiaryWeightUpdatedAt() {
        return diaryWeightUpdatedAt;
    }

    public void setPeriodUpdatedAt(Date periodUpdatedAt) {
        this.periodUpdatedAt = periodUpdatedAt;
    }

    public Date getPeriodUpdatedAt() {
        return periodUpdatedAt;
    }

    public void setDiaryNoteUpdatedAt(Date diaryNoteUpdatedAt) {
        this.diaryNoteUpdatedAt = diaryNoteUpdatedAt;
    }

    public Date getDiaryNoteUpdatedAt() {
        return diaryNoteUpdatedAt;
    }

    public void setDiaryMarkUpdatedAt(Date diaryMarkUpdatedAt) {
        this.diaryMarkUpdatedAt = diaryMarkUpdatedAt;
    }

    public Date getDiaryMarkUpdatedAt() {
        return diaryMarkUpdatedAt;
    }

    public void setBasicUpdateTime(Date basicUpdateTime) {
        this.basicUpdateTime = basicUpdateTime;
    }

    public Date getBasicUpdateTime() {
        return basicUpdateTime;
    }

    public void setDiarySexUpdateTime(Date diarySexUpdateTime) {
        this.diarySexUpdateTime = diarySexUpdateTime;
    }

    public Date getDiarySexUpdateTime() {
        return diarySexUpdateTime;
    }

    public void setDiaryTemperatureUpdateTime(Date diaryTemperatureUpdateTime) {
        this.diaryTemperatureUpdateTime = diaryTemperatureUpdateTime;
    }

    public Date getDiaryTemperatureUpdateTime() {
        return diaryTemperatureUpdateTime;
    }

    public void setDiaryWeightUpdateTime(Date diaryWeightUpdateTime) {
        this.diaryWeightUpdateTime = diaryWeightUpdateTime;
    }

    public Date getDiaryWeightUpdateTime() {
        return diaryWeightUpdateTime;
    }

    public void setPeriodUpdateTime(Date periodUpdateTime) {
        this.periodUpdateTime = periodUpdateTime;
    }

    public Date getPeriodUpdateTime() {
        return periodUpdateTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
