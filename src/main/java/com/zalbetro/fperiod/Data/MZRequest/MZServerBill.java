/*
 * Writes one purchase record for the signed-in user to the bills subcollection under UserBill, in
 * a document named by the uid. It uses the Firestore handle held by MZServer, so
 * MZServer.initCouldDB must have run first. Each call adds a new document, and the result is only
 * logged.
 */
package com.zalbetro.fperiod.Data.MZRequest;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.zalbetro.fperiod.Common.MLog;
import com.zalbetro.fperiod.Period.Block.UserModel;
import com.zalbetro.fperiod.Purchase.M.BillModel;

import java.util.HashMap;
import java.util.Map;

public class MZServerBill {

    private static String TAG = "MZServerBill";
    /**
     * Top-level collection with one document per uid, whose bills subcollection holds the records.
     * Unlike MZServer.UserDB, it is not switched in debug builds.
     */
    public static String UserBillDB = "UserBill";
    public UserModel localUser = UserModel.shareUserInforModel();

    private volatile static MZServerBill sharedInstance;

    public static MZServerBill shared(){

        if(sharedInstance == null)
        {
            synchronized (MZServerBill.class){
                sharedInstance = new MZServerBill();
            }
        }
        return sharedInstance;
    }

    /**
     * The path comes from the signed-in uid, while the record's userId field comes from the model.
     * Nothing here checks that the two match.
     */
    public void writeBillSuccessData(BillModel model){
        if (!MZServer.shared().hasSignedIn())
        {
            return;
        }

        String userId = MZAccount.shared().user.getUid();

        Map<String, Object> record = new HashMap<>();
        record.put("userId", model.getUserId());
        record.put("orderId", model.getOrderId());
        record.put("updatedAt",model.getUpdatedAt());
        record.put("createdAt", model.getCreatedAt());
        record.put("purchaseTime", model.getPurchaseTime());
        record.put("productId", model.getProductId());
        record.put("packageName", model.getPackageName());
        record.put("finished", model.getFinished());
        record.put("canceled", model.getCanceled());
        record.put("price", model.getPrice());
        record.put("currency",model.getCurrency());

        record.put("expirationDate",model.getCurrency());
        record.put("operatingSystem", model.getCurrency());
        record.put("channel", model.getCurrency());

        // document() with no id makes Firestore generate a new one, so repeated calls for the same
        // bill add records instead of replacing one.
        DocumentReference ref = MZServer.shared().db.collection(UserBillDB).document(userId).collection("bills").document();

        ref
                .set(record)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        MLog.d(TAG, "DocumentSnapshot successfully written!");

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is only logged, and nothing retries the write.
                        MLog.w(TAG, "Error writing document" + e.getMessage());
                    }
                });

    }
}
