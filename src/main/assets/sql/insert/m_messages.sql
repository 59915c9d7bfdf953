INSERT INTO m_messages (MESSAGE_ID, MESSAGE_LEVEL, MESSAGE, NOTE) VALUES
('E501', 'E', 'データベースの処理でエラーが発生しました。', ''),
('E503', 'E', 'サーバーとの通信でエラーが発生しました。（ステータス：{0}）', ''),
('W501', 'W', 'センターコード、担当者コード、パスワードを入力してください。', '')
