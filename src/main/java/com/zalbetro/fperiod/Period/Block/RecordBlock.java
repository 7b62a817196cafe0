/*
 * Plain serializable copy of a period's begin and end dates, filled from a stored RecordDataModel.
 * Two private helpers turn an instance into a text string with Java serialization and back, and
 * log how long each takes in milliseconds.
 */
package com.zalbetro.fperiod.Period.Block;

import com.zalbetro.fperiod.Common.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 计算本地数据的业务实体类
 */
public class RecordBlock implements Serializable {
    private Date beginDate;
    private Date endDate;

    /**
     * Scratch values for the timing log lines. They are not transient, so they are serialized
     * along with the dates.
     */
    private long startTime = 0;
    private long endTime = 0;

    public void refreshDataWith(RecordDataModel item) {
        this.setBeginDate(item.getBeginDate());
        this.setEndDate(item.getEndDate());
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    //序列化
    private String serialize(RecordBlock model) throws IOException {
        startTime = System.currentTimeMillis();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(model);
        // ISO-8859-1 maps each byte to exactly one char, so the bytes survive the trip through a
        // String. URL encoding then makes the result plain ASCII text.
        String str = bos.toString(
         "ISO-8859-1");
         str = URLEncoder.encode(str,"UTF-8");
         oos.close();
         bos.close();
         MLog.d("serial","serialize str ="+str);
         endTime = System.currentTimeMillis();
         MLog.d("serial","序列化耗时为:"+(endTime-startTime));
         return str ;
    }

    //反序列化
    private RecordBlock deSerialization(String str) throws IOException, ClassNotFoundException {
        startTime = System.currentTimeMillis();
        // Undoes the steps of serialize in reverse order: it URL-decodes first, then recovers the
        // original bytes through the same one-byte-per-char charset.
        String redStr = URLDecoder.decode(str,"UTF-8");
        ByteArrayInputStream bis = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bis);
        // Throws ClassCastException if the stream holds some other type, and
        // ClassNotFoundException if its class cannot be loaded.
        RecordBlock model= (RecordBlock) ois.readObject();
        ois.close();
        bis.close();
        endTime = System.currentTimeMillis();
        MLog.d("serial","反序列化耗时为:"+(endTime-startTime));
        return model;
    }
}
