/*
 * Response body of the grade query: one page of ShowGrade entries under list.
 */
package com.sellatia.innerclass.http.grade;

import java.util.List;

public class GetGradResp {
    private List<ShowGrade> list;

    public List<ShowGrade> getList() {
        return list;
    }

    public void setList(List<ShowGrade> list) {
        this.list = list;
    }
}
