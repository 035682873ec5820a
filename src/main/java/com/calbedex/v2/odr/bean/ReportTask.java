/*
 * Holds one queued report request: a record id, the HTTP method, url, serialized request head and
 * params, plus how many times it has been reported and whether that succeeded. Fields are public
 * and also exposed through accessors; toString prints the request part but not the count or the
 * status.
 */
package com.calbedex.v2.odr.bean;

public class ReportTask {

    public int recordId;
    public String method;
    public String url;
    public String requestHead;
    public String requestParams;
    // 上报次数
    public int reportCount;
    // 上报状态
    public boolean reportSucceed;

    public boolean getReportSucceed() {
        return reportSucceed;
    }

    public void setReportSucceed(boolean reportSucceed) {
        this.reportSucceed = reportSucceed;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * Two tasks are equal only when their hash codes match; this class does not override hashCode,
     * so those values come from Object.hashCode rather than from the fields.
     */
    @Override
    public boolean equals(Object reprotTask) {
        if (reprotTask instanceof ReportTask) {
            ReportTask tmpReportTask = (ReportTask) reprotTask;
            return this.hashCode() == tmpReportTask.hashCode();
        }

        return false;
    }

    @Override
    public String toString() {
        // For recordId 3, method "POST" and url "u" with null head and params this yields
        // {recordId:3 method:POST url:u requestHead:null requestParams:null}.
        StringBuffer infos = new StringBuffer();
        infos.append("{");
        infos.append("recordId:" + recordId);
        infos.append(" method:" + method);
        infos.append(" url:" + url);
        infos.append(" requestHead:" + requestHead);
        infos.append(" requestParams:" + requestParams);
        infos.append("}");

        return infos.toString();
    }
}
