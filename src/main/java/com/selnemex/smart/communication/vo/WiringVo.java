/*
 * Mutable holder for an integer result, six float readings (hz, vmp, ma, pf, ac, ap) and five int
 * check values, one paired with each reading except ap. Getters and setters read and write single
 * fields with no validation, and pf, ac and ap each have both an int and a float setter overload.
 */
package com.selnemex.smart.communication.vo;

public class WiringVo {
    /**
     * This is zero unless it is set through the one-argument constructor or setResult.
     */
    private int result;

    private float hz;
    private float vmp;
    private float ma;
    private float pf;
    private float ac;
    private float ap;

    /**
     * No check field exists for ap, so only five of the six readings carry one.
     */
    private int checkHz;
    private int checkVmp;
    private int checkMa;
    private int checkPf;
    private int checkAc;

    /**
     * Only result is set, so every reading and check value stays zero.
     */
    public WiringVo(int result) {
        this.result = result;
    }

    public WiringVo() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Java picks this overload for an int argument and widens the value to float, so setPf(1)
     * stores 1.0f. Ints above 16777216 may round, e.g. 16777217 is stored as 16777216.0f.
     */
    public void setPf(int pf) {
        this.pf = pf;
    }

    /**
     * This applies the same int-to-float widening as the int overload of setPf.
     */
    public void setAc(int ac) {
        this.ac = ac;
    }

    /**
     * This applies the same int-to-float widening as the int overload of setPf.
     */
    public void setAp(int ap) {
        this.ap = ap;
    }

    public int getCheckHz() {
        return checkHz;
    }

    public void setCheckHz(int checkHz) {
        this.checkHz = checkHz;
    }

    public int getCheckVmp() {
        return checkVmp;
    }

    public void setCheckVmp(int checkVmp) {
        this.checkVmp = checkVmp;
    }

    public int getCheckMa() {
        return checkMa;
    }

    public void setCheckMa(int checkMa) {
        this.checkMa = checkMa;
    }

    public int getCheckPf() {
        return checkPf;
    }

    public void setCheckPf(int checkPf) {
        this.checkPf = checkPf;
    }

    public int getCheckAc() {
        return checkAc;
    }

    public void setCheckAc(int checkAc) {
        this.checkAc = checkAc;
    }

    public float getHz() {
        return hz;
    }

    public void setHz(float hz) {
        this.hz = hz;
    }

    public float getVmp() {
        return vmp;
    }

    public void setVmp(float vmp) {
        this.vmp = vmp;
    }

    public float getMa() {
        return ma;
    }

    public void setMa(float ma) {
        this.ma = ma;
    }

    public float getPf() {
        return pf;
    }

    /**
     * This overload is chosen for float arguments. A double argument needs an explicit cast,
     * because double does not narrow to float implicitly.
     */
    public void setPf(float pf) {
        this.pf = pf;
    }

    public float getAc() {
        return ac;
    }

    public void setAc(float ac) {
        this.ac = ac;
    }

    public float getAp() {
        return ap;
    }

    public void setAp(float ap) {
        this.ap = ap;
    }
    public static void main(String[] args) {
        System.out.println(-1);
    }
}
