/*
 * Stores ten reverb settings as doubles, each addressed by an int key from 0 to 9, with -1 meaning
 * unset. setParamValue writes a value by key, clear resets every value to -1, and isEmpty reports
 * whether all ten are still -1. loadReverbParam passes each value that lies in [0, 1] to a
 * ReverbProcessor under the same key, so the -1 default and any other out-of-range value are never
 * sent. copy and equals work field by field over all ten values.
 */
package com.tencent.liteav.videoediter.audio;

import com.tencent.liteav.basic.log.TXCLog;

public class ReverbParam {
    private static final String TAG = "ReverbParam";
    /**
     * Keys 0 to 9 select a field in setParamValue and are passed unchanged as the key to
     * ReverbProcessor.setReverbParameter.
     */
    public static final int KEY_DAMPINGFREQ = 0;
    public static final int KEY_DENSITY = 1;
    public static final int KEY_BANDWIDTHFREQ = 2;
    public static final int KEY_DECAY = 3;
    public static final int KEY_PREDELAY = 4;
    public static final int KEY_SIZE = 5;
    public static final int KEY_GAIN = 6;
    public static final int KEY_MIX = 7;
    public static final int KEY_EARLYMIX = 8;
    /**
     * Although named as a count, 9 is also handled as a key of its own by setParamValue, copy and
     * loadReverbParam.
     */
    public static final int KEY_NUM_PARAMS = 9;

    /**
     * -1 marks a value as unset; isEmpty tests for it, and loadReverbParam skips it because it
     * lies outside [0, 1].
     */
    private double VALUE_DAMPINGFREQ = -1;
    private double VALUE_DENSITY = -1;
    private double VALUE_BANDWIDTHFREQ = -1;
    private double VALUE_DECAY = -1;
    private double VALUE_PREDELAY = -1;
    private double VALUE_SIZE = -1;
    private double VALUE_GAIN = -1;
    private double VALUE_MIX = -1;
    private double VALUE_EARLYMIX = -1;
    private double VALUE_NUM_PARAMS = -1;

    public void setParamValue(int key,double value) {
        // The cases use literal numbers matching the KEY_ constants; any key outside 0 to 9 falls
        // to default and changes nothing.
        switch (key) {
            case 0:
                VALUE_DAMPINGFREQ = value;
                break;
            case 1:
                VALUE_DENSITY = value;
                break;
            case 2:
                VALUE_BANDWIDTHFREQ = value;
                break;
            case 3:
                VALUE_DECAY = value;
                break;
            case 4:
                VALUE_PREDELAY = value;
                break;
            case 5:
                VALUE_SIZE = value ;
                break;
            case 6:
                VALUE_GAIN = value;
                break;
            case 7:
                VALUE_MIX = value;
                break;
            case 8:
                VALUE_EARLYMIX = value;
                break;
            case 9:
                VALUE_NUM_PARAMS =  value;
                break;
            default:
                break;
        }
    }

    /**
     * 参数是否为空
     */
    public boolean isEmpty() {
        // Exact comparison with -1 works because unset fields hold that literal; setting any field
        // to another value, even one loadReverbParam would skip such as 2.0, makes this false.
        return VALUE_DAMPINGFREQ == -1 && VALUE_DENSITY == -1 && VALUE_BANDWIDTHFREQ == -1 && VALUE_DECAY == -1 &&
        VALUE_PREDELAY == -1 && VALUE_SIZE == -1 && VALUE_GAIN == -1 && VALUE_MIX == -1 && VALUE_EARLYMIX == -1 && VALUE_NUM_PARAMS == -1;
    }

    /**
     * 清楚所有参数值
     */
    public void clear() {
        VALUE_DAMPINGFREQ = -1;
        VALUE_DENSITY = -1;
        VALUE_BANDWIDTHFREQ = -1;
        VALUE_DECAY = -1;
        VALUE_PREDELAY = -1;
        VALUE_SIZE = -1;
        VALUE_GAIN = -1;
        VALUE_MIX = -1;
        VALUE_EARLYMIX = -1;
        VALUE_NUM_PARAMS = -1;
    }

    /**
     * 拷贝参数
     */
    public ReverbParam copy() {
        // Goes through setParamValue with the same keys, so all ten fields carry over, unset -1
        // values included.
        ReverbParam param = new ReverbParam();
        param.setParamValue(0, this.VALUE_DAMPINGFREQ);
        param.setParamValue(1, this.VALUE_DENSITY);
        param.setParamValue(2, this.VALUE_BANDWIDTHFREQ);
        param.setParamValue(3, this.VALUE_DECAY);
        param.setParamValue(4, this.VALUE_PREDELAY);
        param.setParamValue(5, this.VALUE_SIZE);
        param.setParamValue(6, this.VALUE_GAIN);
        param.setParamValue(7, this.VALUE_MIX);
        param.setParamValue(8, this.VALUE_EARLYMIX);
        param.setParamValue(9, this.VALUE_NUM_PARAMS);

        return param;
    }


    /**
     * 加载存储的参数值到ReverbProcessor中
     */
    public void loadReverbParam(ReverbProcessor processor) {
        // Logs every stored value through toString before any is applied, including those that
        // will be skipped.
        TXCLog.i(TAG, "loadReverbParam " + toString());

        // A value is sent only when verifyValue accepts it: 0.5 is sent under key 0, while -1 or
        // 1.5 makes no call for that key.
        if (verifyValue(VALUE_DAMPINGFREQ)) {
            processor.setReverbParameter(0, VALUE_DAMPINGFREQ);
        }
        if (verifyValue(VALUE_DENSITY)) {
            processor.setReverbParameter(1, VALUE_DENSITY);
        }
        if (verifyValue(VALUE_BANDWIDTHFREQ)) {
            processor.setReverbParameter(2, VALUE_BANDWIDTHFREQ);
        }
        if (verifyValue(VALUE_DECAY)) {
            processor.setReverbParameter(3, VALUE_DECAY);
        }
        if (verifyValue(VALUE_PREDELAY)) {
            processor.setReverbParameter(4, VALUE_PREDELAY);
        }
        if (verifyValue(VALUE_SIZE)) {
            processor.setReverbParameter(5, VALUE_SIZE);
        }
        if (verifyValue(VALUE_GAIN)) {
            processor.setReverbParameter(6, VALUE_GAIN);
        }
        if (verifyValue(VALUE_MIX)) {
            processor.setReverbParameter(7, VALUE_MIX);
        }
        if (verifyValue(VALUE_EARLYMIX)) {
            processor.setReverbParameter(8, VALUE_EARLYMIX);
        }
        if (verifyValue(VALUE_NUM_PARAMS)) {
            processor.setReverbParameter(9, VALUE_NUM_PARAMS);
        }
    }

    @Override
    public String toString() {
        return "VALUE_DAMPINGFREQ  = " + VALUE_DAMPINGFREQ + " , VALUE_DENSITY = " + VALUE_DENSITY
                + " , VALUE_BANDWIDTHFREQ = " + VALUE_BANDWIDTHFREQ
                + " , VALUE_DECAY = " + VALUE_DECAY + " , VALUE_PREDELAY = " + VALUE_PREDELAY
                + " , VALUE_SIZE = " + VALUE_SIZE + " , VALUE_GAIN = " + VALUE_GAIN
                + " , VALUE_MIX = " + VALUE_MIX + " , VALUE_EARLYMIX = " + VALUE_EARLYMIX +
                " , VALUE_NUM_PARAMS = " + VALUE_NUM_PARAMS;
    }

    /**
     * Takes a ReverbParam, so it overloads Object.equals; calls through an Object-typed reference
     * use Object.equals instead. Null returns false, and fields are compared with ==, so a NaN
     * field never matches.
     */
    public boolean equals(ReverbParam param) {
        if (param != null && VALUE_DAMPINGFREQ == param.getVALUE_DAMPINGFREQ() && VALUE_DENSITY == param.getVALUE_DENSITY()
                && VALUE_BANDWIDTHFREQ == param.getVALUE_BANDWIDTHFREQ() && VALUE_DECAY == param.getVALUE_DECAY()
                && VALUE_PREDELAY == param.getVALUE_PREDELAY() && VALUE_SIZE == param.getVALUE_SIZE()
                && VALUE_GAIN == param.getVALUE_GAIN() && VALUE_MIX == param.getVALUE_MIX()
                && VALUE_EARLYMIX == param.getVALUE_EARLYMIX() && VALUE_NUM_PARAMS == param.getVALUE_NUM_PARAMS()) {
            return true;
        }

        return  false;
    }



    /**
     * Accepts the closed range 0 to 1: 0 and 1 pass, -1 and 1.0001 fail, and NaN fails both
     * comparisons.
     */
    private boolean verifyValue(double value) {
        if (value >= 0 && value <= 1) {
            return true;
        } else {
            return false;
        }
    }

    public double getVALUE_DAMPINGFREQ() {
        return VALUE_DAMPINGFREQ;
    }

    public double getVALUE_DENSITY() {
        return VALUE_DENSITY;
    }

    public double getVALUE_BANDWIDTHFREQ() {
        return VALUE_BANDWIDTHFREQ;
    }

    public double getVALUE_DECAY() {
        return VALUE_DECAY;
    }

    public double getVALUE_PREDELAY() {
        return VALUE_PREDELAY;
    }

    public double getVALUE_SIZE() {
        return VALUE_SIZE;
    }

    public double getVALUE_GAIN() {
        return VALUE_GAIN;
    }

    public double getVALUE_MIX() {
        return VALUE_MIX;
    }

    public double getVALUE_EARLYMIX() {
        return VALUE_EARLYMIX;
    }

    public  double getVALUE_NUM_PARAMS() {
        return VALUE_NUM_PARAMS;
    }
}
