/*
 * A mutable data holder for one student's profile, as read from a response, plus a nested type for
 * the skins the student owns. Every field is a boxed type or a reference, so it may be null until
 * its setter runs. Several getters turn null into a default: Boolean into false, Integer into 0,
 * and each list into a new empty ArrayList. Other getters, such as those for the String fields,
 * return the raw value, which may be null. Skin follows the same pattern for its numeric fields.
 */
package com.sellatia.classroom.http.student;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields stay null when a value was never set. Only the getters with a fallback hide that from
 * callers, so code that must tell "unset" from "false" or "0" has to read the field another way.
 */
public class StudentInfo {
    //用户状态,ACTIVE活跃用户,COLD沉默用户,LEAVE流失用户
    private String userState;
    //是否战斗过
    private Boolean hasFight;
    //是否关注过
    private Boolean hasAttention;
    //用户Vip标识类型
    private List<Integer> vipTypes;
    //用户名
    private String name;
    //皮肤列表
    private List<Skin> ibVos;
    //省份
    private String province;
    //城市
    private String city;
    //用户年级,0~未选择,1~大一,2~大二,3~大三,4~大四,5~研究生,6~博士生,7~老师,8~其他
    private String infoAge;
    //用户在学情况,1~应届生,2~已工作,3~返校生,4~退学生,5~其他
    private String learnStatus;
    //是否为法学生 0~无 1~是 2~不是
    private String infoIsLaw;
    //学历 infoEducation (专科、本科、硕士、博士、其他)
    private String education;
    //战斗胜场次
    private Integer fightNum;
    //被访问次数
    private Integer visitNum;
    //今日战斗胜场次
    private Integer todayFightNum;
    //今日被访问次数
    private Integer todayVisitNum;
    //宣言
    private String declaration;
    //是否加入服务中的班级列表[] ruserId为null/0为未加入服务中的班级
    private List<String> batchName;
    //班级用户id
    private Integer ruserId;

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    /**
     * Returns a primitive, so a null hasFight reads as false. Callers cannot tell "never set" from
     * "explicitly false"; the same holds for getHasAttention.
     */
    public boolean getHasFight() {
        return hasFight == null ? false : hasFight;
    }

    public void setHasFight(Boolean hasFight) {
        this.hasFight = hasFight;
    }

    public boolean getHasAttention() {
        return hasAttention == null ? false : hasAttention;
    }

    public void setHasAttention(Boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    /**
     * When vipTypes is null, each call builds a new empty list that is not stored. Adding to the
     * result then changes nothing on this object; call setVipTypes to keep a list. getIbVos and
     * getBatchName behave the same way.
     */
    public List<Integer> getVipTypes() {
        return vipTypes == null ? new ArrayList<>(0) : vipTypes;
    }

    public void setVipTypes(List<Integer> vipTypes) {
        this.vipTypes = vipTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Skin> getIbVos() {
        return ibVos == null ? new ArrayList<>(0) : ibVos;
    }

    public void setIbVos(List<Skin> ibVos) {
        this.ibVos = ibVos;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getInfoAge() {
        return infoAge;
    }

    public void setInfoAge(String infoAge) {
        this.infoAge = infoAge;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getInfoIsLaw() {
        return infoIsLaw;
    }

    public void setInfoIsLaw(String infoIsLaw) {
        this.infoIsLaw = infoIsLaw;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Null reads as 0 here, and likewise for visitNum, todayFightNum and todayVisitNum. A caller
     * cannot tell an unknown count from a real zero.
     */
    public int getFightNum() {
        return fightNum == null ? 0 : fightNum;
    }

    public void setFightNum(Integer fightNum) {
        this.fightNum = fightNum;
    }

    public int getVisitNum() {
        return visitNum == null ? 0 : visitNum;
    }

    public void setVisitNum(Integer visitNum) {
        this.visitNum = visitNum;
    }

    public int getTodayFightNum() {
        return todayFightNum == null ? 0 : todayFightNum;
    }

    public void setTodayFightNum(Integer todayFightNum) {
        this.todayFightNum = todayFightNum;
    }

    public int getTodayVisitNum() {
        return todayVisitNum == null ? 0 : todayVisitNum;
    }

    public void setTodayVisitNum(Integer todayVisitNum) {
        this.todayVisitNum = todayVisitNum;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    /**
     * A null ruserId comes back as 0, so a single check of getRuserId() == 0 covers both the null
     * case and the stored-zero case.
     */
    public int getRuserId() {
        return ruserId == null ? 0 : ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    public List<String> getBatchName() {
        return batchName == null ? new ArrayList<>(0) : batchName;
    }

    public void setBatchName(List<String> batchName) {
        this.batchName = batchName;
    }

    /**
     * Returns the same raw string as getInfoIsLaw, with no mapping of its coded value to text.
     */
    public String getLawStr() {
        return infoIsLaw;
    }

    /**
     * A skin entry nested in the profile. id and ibType read as 0 when null, while the String
     * getters return null unchanged.
     */
    public static class Skin{
        //id
        private Integer id;
        //皮肤名
        private String ibName;
        //皮肤url
        private String ibUrl;
        //皮肤缩略图
        private String ibThumbUrl;
        //皮肤类型，1：默认皮肤 2：试用皮肤 3：vip皮肤 4：高级皮肤
        private Integer ibType;

        public int getId() {
            return id == null ? 0 : id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getIbName() {
            return ibName;
        }

        public void setIbName(String ibName) {
            this.ibName = ibName;
        }

        public String getIbUrl() {
            return ibUrl;
        }

        public void setIbUrl(String ibUrl) {
            this.ibUrl = ibUrl;
        }

        public String getIbThumbUrl() {
            return ibThumbUrl;
        }

        public void setIbThumbUrl(String ibThumbUrl) {
            this.ibThumbUrl = ibThumbUrl;
        }

        /**
         * An unset ibType reads as 0, which is not one of the values listed in the field's
         * comment.
         */
        public int getIbType() {
            return ibType == null ? 0 : ibType;
        }

        public void setIbType(Integer ibType) {
            this.ibType = ibType;
        }
    }
}
