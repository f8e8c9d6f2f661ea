-- InfoAgent 示例库 (stockSql.properties 的SQL所用的表)
CREATE TABLE stock (
  code VARCHAR(6) PRIMARY KEY,
  name VARCHAR(32) NOT NULL,
  market INT NOT NULL,
  price NUMERIC(10, 2)
);

INSERT INTO stock (code, name, market, price) VALUES
  ('600000', 'SPD Bank', 1, 10.50),
  ('600036', 'China Merchants Bank', 1, 35.20),
  ('601318', 'Ping An Insurance', 1, 48.80),
  ('000001', 'Ping An Bank', 2, 11.30),
  ('000002', 'Vanke', 2, 7.60);
