/*
 * Request holding only the ruserId, used by userExamAndLearn.
 */
package com.sellatia.user.http.examAndLearn;

public class ExamAndLearnReq {

    public int ruserId;

    public ExamAndLearnReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
