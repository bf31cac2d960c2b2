-- Schema and sample data of the app's database, run once by DataBaseHelper.onCreate.
-- ctxt_en and ctxt_fa hold Base64 AES text that SecurityCode.Decrypt reads.
CREATE TABLE main_list (mlist_id INTEGER PRIMARY KEY, mlist_id_less TEXT, mlist_level_id TEXT, mlist_title_en TEXT, mlist_title_fa TEXT);
CREATE TABLE ctext1 (ctxt_id INTEGER PRIMARY KEY, ctxt_slist_id TEXT, ctxt_idless TEXT, ctxt_en TEXT, ctxt_fa TEXT, ctxt_type TEXT);
CREATE TABLE ctext2 (ctxt_id INTEGER PRIMARY KEY, ctxt_slist_id TEXT, ctxt_idless TEXT, ctxt_en TEXT, ctxt_fa TEXT, ctxt_type TEXT);
CREATE TABLE ctext3 (ctxt_id INTEGER PRIMARY KEY, ctxt_slist_id TEXT, ctxt_idless TEXT, ctxt_en TEXT, ctxt_fa TEXT, ctxt_type TEXT);
INSERT INTO main_list VALUES (1, '1', '1', 'Greetings', 'احوالپرسی');
INSERT INTO main_list VALUES (2, '2', '1', 'My Family', 'خانواده من');
INSERT INTO main_list VALUES (3, '3', '1', 'At School', 'در مدرسه');
INSERT INTO main_list VALUES (4, '4', '1', 'Shopping', 'خرید');
INSERT INTO main_list VALUES (5, '1', '2', 'Travel', 'سفر');
INSERT INTO main_list VALUES (6, '1', '3', 'At Work', 'در محل کار');
INSERT INTO ctext1 VALUES (2, '1', '1', 'o1etTbat84W64lxOA9AZ9ZRj7cVMiGkJP8S6OqlKIfs=', 'R8f/gpQmz/za6dVPFIMAaCC2PpBdgxKQ4XBA2N2QsuwUse6NQfnVhoqyVWbt7sQD', '1');
INSERT INTO ctext1 VALUES (1, '1', '1', 'oc5vHzJYCT8wsTdlRW7r5w==', 'h1Gx2cJuKaFwCpZgtax9RrKfc0Reb3+vbDr2WRWKVNg1POr0xLZMT0VVBbXna+9+', '2');
INSERT INTO ctext1 VALUES (3, '1', '1', 'SADsRpotnrUj4vm/Szy5IXd1FpOXcpmw/QdAgMwmkM4=', '4qVp7RNnqhv1xdGV8HRsh80JhJen18pWNzK2X/xLQHo=', '1');
INSERT INTO ctext1 VALUES (4, '2', '1', '9WC71Lj1kbyjYtvjsb46NA==', 'GY7z5AVF+Dkn/7w0kx5OmKHObx8yWAk/MLE3ZUVu6+c=', '1');
INSERT INTO ctext1 VALUES (5, '2', '1', 'oc5vHzJYCT8wsTdlRW7r5w==', '/uo9b8OABbF9m0WAQarbPMIWvgau6mqF4kkQTjHCTz8=', '2');
INSERT INTO ctext1 VALUES (6, '3', '1', 'wW6kZfRCxgMdDGKNeKGFzaHObx8yWAk/MLE3ZUVu6+c=', 'ucHPUputZnOmVtbBirFrYTwXEZT9viZkIU8vkOr11q0=', '1');
INSERT INTO ctext1 VALUES (7, '4', '1', 'KDyI9pAOkRK4unZcDgBPfQ==', 'BqOHPvwMO/0rE7g69dec7p/ZAoaI45q/XdHE/HE8hKo=', '1');
INSERT INTO ctext1 VALUES (8, '4', '1', 'oc5vHzJYCT8wsTdlRW7r5w==', '5lKmPyhQrVavBSDYz92dpRRwYmvs+1qBkazSF/9LnLY=', '2');
INSERT INTO ctext1 VALUES (9, '1', '2', 'mKSEfHVL3z62rO6M5W6u8YXmWO3+sTYyNnY7vZ3NTHI=', 'pEi/Mk7nsXWn3snPgqJMfMqpCKdfWLax3QZAMrFV6ZHrAUtgJwm3TDFDSZ99OsPA', '1');
