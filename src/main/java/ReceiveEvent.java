/**
 * 事件函數
 */
interface ReceiveEvent {
    /**
     * 聲音狀態改變事件
     * @param State 聲音狀態
     */
    void SoundStatusChange(int State);
    /**
      * 訊息返回
      * @param ResultBoolean 返回值
      * @param ResultStr 返回字串
      */
    void Receive(boolean ResultBoolean,String ResultStr);
}
