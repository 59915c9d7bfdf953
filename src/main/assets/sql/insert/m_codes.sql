INSERT INTO m_codes (LIST_ID, KEY_ID, VALUE01, VALUE02, VALUE03, VALUE04, VALUE05, VALUE06, VALUE07) VALUES
('LS_STAGE_DIV', '1', '開発', 'dev', 'dev', '255', '0', '104', '183'),
('LS_STAGE_DIV', '2', '検証', 'stage', 'stg', '255', '230', '124', '0'),
('LS_STAGE_DIV', '3', '本番', 'release', 'prd', '255', '0', '137', '60')
