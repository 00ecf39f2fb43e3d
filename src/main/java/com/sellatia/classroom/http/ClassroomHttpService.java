/*
 * Retrofit interface of the classroom endpoints. Each is a POST under /userapi/classroom, takes
 * the map built by ClassroomHttp.body and returns an Observable of a BaseResponse around the typed
 * data. Nothing is sent until the Observable is subscribed, which ClassroomHttp.io and request do
 * after setting threads and lifecycle.
 */
package com.sellatia.classroom.http;

import com.sellatia.classroom.http.detail.ListStudentInfo;
import com.sellatia.classroom.http.detail.ScoreInfo;
import com.sellatia.classroom.http.detail.TargetData;
import com.sellatia.classroom.http.fashuo.TodayRankInfo;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.classroom.http.plan.HomePlan;
import com.sellatia.classroom.http.rank.RankInfo;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The classroom module's calls; each posts its values as a JSON body.
 */
public interface ClassroomHttpService {

    /**
     * Interface fields are implicitly public static final, so Config.getStudyUrl() is read once,
     * when the interface is initialized.
     */
    @BaseUrl(moduleName = "com.sellatia.classroom")
    String mUrl = Config.getStudyUrl();

    @POST("/userapi/classroom/listClass")
    Observable<BaseResponse<List<ClassInfo>>> listClass(@Body Map<String, Object> body);

    /**
     * DetailPresenter sends classId and ruserId.
     */
    @POST("/userapi/classroom/listStudent")
    Observable<BaseResponse<List<ListStudentInfo>>> listStudent(@Body Map<String, Object> body);

    /**
     * DetailPresenter sends classId, ruserId and mockType, and only when the app type is 1.
     */
    @POST("/userapi/classroom/scoreInfo")
    Observable<BaseResponse<ScoreInfo>> scoreInfo(@Body Map<String, Object> body);

    /**
     * DetailPresenter sends the same keys as scoreInfo, and only when the app type is not 1.
     */
    @POST("/userapi/classroom/todayRank")
    Observable<BaseResponse<TodayRankInfo>> todayRank(@Body Map<String, Object> body);

    /**
     * DetailPresenter sends only ruserId and mockType, with no classId.
     */
    @POST("/userapi/classroom/dayTask")
    Observable<BaseResponse<HomePlan>> dayTask(@Body Map<String, Object> body);

    /**
     * DetailPresenter sends classId, ruserId and mockType.
     */
    @POST("/userapi/classroom/targetData")
    Observable<BaseResponse<TargetData>> targetData(@Body Map<String, Object> body);

    /**
     * FilePresenter sends classId and the logged-in ruserId.
     */
    @POST("/userapi/classroom/fileTree")
    Observable<BaseResponse<List<FileInfo>>> fileTree(@Body Map<String, Object> body);

    /**
     * DetailPresenter sends only ruserId.
     */
    @POST("/userapi/classroom/curPk")
    Observable<BaseResponse<PkInfo>> curPk(@Body Map<String, Object> body);

    @POST("/userapi/classroom/pkCount")
    Observable<BaseResponse<Integer>> pkCount(@Body Map<String, Object> body);

    @POST("/userapi/classroom/startPk")
    Observable<BaseResponse<Object>> startPk(@Body Map<String, Object> body);

    @POST("/userapi/classroom/pkDays")
    Observable<BaseResponse<List<PkDay>>> pkDays(@Body Map<String, Object> body);

    @POST("/userapi/classroom/pkRecord")
    Observable<BaseResponse<PkRecordResp>> pkRecord(@Body Map<String, Object> body);

    @POST("/userapi/classroom/userPkData")
    Observable<BaseResponse<UserPkData>> userPkData(@Body Map<String, Object> body);

    @POST("/userapi/classroom/deletePk")
    Observable<BaseResponse<Object>> deletePk(@Body Map<String, Object> body);

    @POST("/userapi/classroom/pkUsers")
    Observable<BaseResponse<List<PkUser>>> pkUsers(@Body Map<String, Object> body);

    /**
     * One endpoint for all four ClassroomHttp rank helpers. The type field is score, time, topic
     * or rate, and date is left out for score.
     */
    @POST("/userapi/classroom/rank")
    Observable<BaseResponse<List<RankInfo>>> rank(@Body Map<String, Object> body);

    /**
     * ClassroomHttp.focus sends focusId, focus set to true, and ruserId.
     */
    @POST("/userapi/classroom/focus")
    Observable<BaseResponse<Object>> focus(@Body Map<String, Object> body);

    /**
     * Sent with fightId for the cheered user, ruserId for the sender and appType. Both
     * DetailPresenter.oil and ClassroomHttp.fight build this body.
     */
    @POST("/userapi/classroom/fight")
    Observable<BaseResponse<Boolean>> fight(@Body Map<String, Object> body);

    @POST("/userapi/classroom/records")
    Observable<BaseResponse<List<RecordInfo>>> records(@Body Map<String, Object> body);

    @POST("/userapi/classroom/visit")
    Observable<BaseResponse<Object>> visit(@Body Map<String, Object> body);

    @POST("/userapi/classroom/skins")
    Observable<BaseResponse<List<SkinInfo>>> skins(@Body Map<String, Object> body);

    @POST("/userapi/classroom/saveSkin")
    Observable<BaseResponse<Object>> saveSkin(@Body Map<String, Object> body);

    @POST("/userapi/classroom/studentInfo")
    Observable<BaseResponse<StudentInfo>> studentInfo(@Body Map<String, Object> body);

    @POST("/userapi/classroom/studyInfo")
    Observable<BaseResponse<StudyInfo>> studyInfo(@Body Map<String, Object> body);

    @POST("/userapi/classroom/honers")
    Observable<BaseResponse<List<HonerInfo>>> honers(@Body Map<String, Object> body);

    @POST("/userapi/classroom/awards")
    Observable<BaseResponse<List<AwardInfo>>> awards(@Body Map<String, Object> body);

    @POST("/userapi/classroom/ideals")
    Observable<BaseResponse<List<String>>> ideals(@Body Map<String, Object> body);

    @POST("/userapi/classroom/editTip")
    Observable<BaseResponse<Object>> editTip(@Body Map<String, Object> body);

    /**
     * The rank dialogs send only msgId and ignore the reply.
     */
    @POST("/userapi/classroom/readMsg")
    Observable<BaseResponse<Object>> readMsg(@Body Map<String, Object> body);
}
