/*
 * Runs one Android CountDownTimer per order or box id, each started from that item's count_time in
 * seconds. Every tick and the finish are forwarded to the app's event dispatcher as a Message that
 * carries a Wrapper. The public type field chooses the Message's what code. While type is -1 the
 * timers still run, but nothing is sent. hashMapFaBao holds the running timers: an id that is
 * already running is skipped, a finished timer removes itself, and resetData cancels them all.
 */
package com.galsatra.jianzhi.utils;

import android.os.CountDownTimer;
import android.os.Message;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.response.OrderBoxListResponse;
import com.galsatra.jianzhi.response.OrderGetOrderListResponse;

import java.util.HashMap;
import java.util.List;

public class CountDownTimerManager {

    //按id存储正在运行的倒计时
    private HashMap<Integer, CountDownTimer> hashMapFaBao =new HashMap<>();

    /**
     * Callers must set type to TYPE_QUTO_FABAO or TYPE_QUTO_QUCAN before ticks are dispatched.
     */
    public int type = -1;
    public static final int TYPE_QUTO_FABAO = 2184;
    public static final int TYPE_QUTO_QUCAN = 2457;

    /**
     * Cancels every timer before clearing the map, so none keeps firing afterwards; the same ids
     * can then be started again.
     */
    public void resetData(){
        for (int key:hashMapFaBao.keySet()){
            CountDownTimer item = hashMapFaBao.get(key);
            if(item != null){
                item.cancel();
            }
        }
        hashMapFaBao.clear();
    }

     public void addAutoQuhuoTimer(List<OrderGetOrderListResponse.RowsBean> orders){
        if(orders != null && orders.size() >0){
            for (OrderGetOrderListResponse.RowsBean item : orders){
                // The string id is parsed to int, and a non-numeric id throws and stops the loop.
                // Seconds become milliseconds, so 90 gives a 90000 ms timer that ticks each
                // second.
                autoFaBaoTimer(Integer.parseInt(item.getId()),item.getCount_time()*1000, 1000);
            }
        }
     };

    public void addAutoStartTimer(List<OrderBoxListResponse> boxs) {
        if (boxs != null && boxs.size() > 0) {
            for (OrderBoxListResponse item : boxs) {
                autoFaBaoTimer(item.getId(), item.getCount_time() * 1000, 1000);
            }
        }
    }

    public void autoFaBaoTimer(int id, long millisInFuture, long countDownInterval){
        // Zero or negative time starts no timer, so an item that has already expired gets no
        // finish event.
        if (millisInFuture <= 0)  {
            return;
        }

        // A timer already running for this id is kept, and the new duration is ignored, so
        // reloading a list does not restart countdowns.
        if(hashMapFaBao.containsKey(id)){
            return;
        }

        CountDownTimer countDownTimer = new CountDownTimerImpl(id, millisInFuture,countDownInterval);
        countDownTimer.start();

        hashMapFaBao.put(id, countDownTimer);
    };

    public void cancelIdTimer(int id){
        if(!hashMapFaBao.containsKey(id)){
            return;
        }
        CountDownTimer temp = hashMapFaBao.get(id);
        temp.cancel();
        hashMapFaBao.remove(id);
    }

    public class CountDownTimerImpl extends CountDownTimer {
        public int id = -1;
        public CountDownTimerImpl(int id, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.id =id;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The Message is created first and simply dropped by the check below when type is -1.
            Message msg = new Message();
            if (type == TYPE_QUTO_FABAO) {
                msg.what = 1025;
            }else if (type == TYPE_QUTO_QUCAN) {
                msg.what = 1026;
            }

            if(type==-1) return;
            Wrapper wrapper =new Wrapper();
            wrapper.id = id;
            wrapper.eventType= 272;
            // Remaining whole seconds, e.g. 59400 ms gives 59.
            wrapper.millisUntilFinished =(int)millisUntilFinished/1000;
            msg.obj = wrapper;
            ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
        }
        @Override
        public void onFinish() {
            // Removes itself from the map first, so the id can be timed again.
            cancelIdTimer(id);
            Message msg = new Message();

            if (type == TYPE_QUTO_FABAO) {
                msg.what = 1025;
            }else if (type == TYPE_QUTO_QUCAN) {
                msg.what = 1026;
            }

            if(type==-1) return;
            Wrapper wrapper =new Wrapper();
            wrapper.id = id;
            // 273 marks finish and 272 marks a tick; millisUntilFinished stays 0 here.
            wrapper.eventType= 273;
            msg.obj = wrapper;
            ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
        }
    }

    /**
     * Payload placed in msg.obj so listeners can tell which id ticked or finished.
     */
    public static class Wrapper{
       public int eventType;
       public int id;
       public int millisUntilFinished;

    }
}
