package com.peldatia.campmobileexplorer.api;

/**
 * API 응답을 처리할 핸들러
 *
 */
public interface ApiHandler<T> {

    /**
     * API 호출 성공 후 불출 될 메소드. 
     * 실제 타입은 T에서 강제로 캐스팅해야한다.
     */
    public void onSucess(T result);

}
