-- Connexions au portail relevées pour les statistiques (date_deconnexion vide : session ouverte)
CREATE TABLE statistiques_connexion (
  id               BIGSERIAL PRIMARY KEY,
  code_porteur     VARCHAR(20) NOT NULL,
  etablissement_id BIGINT      NOT NULL,
  personne_id      BIGINT      NOT NULL,
  profil           VARCHAR(50) NOT NULL,
  date_connexion   TIMESTAMP   NOT NULL DEFAULT now(),
  date_deconnexion TIMESTAMP
);
-- Utilisations des services de l'ENT (service : CDT, EMAIL, ACTUALITES, BLOG, FORUM, BILLETS, MESSAGES)
CREATE TABLE statistiques_service (
  id               BIGSERIAL PRIMARY KEY,
  code_porteur     VARCHAR(20) NOT NULL,
  etablissement_id BIGINT      NOT NULL,
  personne_id      BIGINT,
  service          VARCHAR(50) NOT NULL,
  date_utilisation TIMESTAMP   NOT NULL DEFAULT now()
);
